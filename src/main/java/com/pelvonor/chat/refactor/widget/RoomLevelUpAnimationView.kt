/*
 * Shows a level-up animation in a live room when a "room_user_level_up" message arrives.
 * handleCustomMsg parses the message, copies the new levels into the shared room and user state,
 * then calls show. show loads the animation image, and loadingSuccess fades the image and the
 * level label in, holds them, then fades them out. The working flag is shared by these three
 * methods and keeps a second animation from starting while one is loading or playing.
 */
package com.pelvonor.chat.refactor.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.databinding.RoomLevelUpAnimationBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.RoomOperaEntity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.widget.BaseLiveView
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import java.util.ArrayList
import org.json.JSONObject

class RoomLevelUpAnimationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseLiveView(context, attributeSet, defStyleAttr) {

    /**
     * Set in show; cleared only when the image load fails or after the image fade-out ends.
     */
    var working: Boolean = false
    private val binding = RoomLevelUpAnimationBinding.inflate(LayoutInflater.from(context), this)


    /**
     * This is the only message type the view handles.
     */
    override fun listenerMessageType(): ArrayList<String> {
        return arrayListOf("room_user_level_up")
    }

    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        LoggUtil.logDebug("RoomLevelUpAnimationView handleCustomMsg: $msgObject type: $type")
        val receiveData = JSONUtil.fromJSON(msgObject.toString(), ReceiveData::class.java)
        // If the message has no target, an empty room id is passed.
        val chatEntity = ChatEntityFactory.getChatEntity(
            type,
            receiveData.to?.room_id ?: "",
            msgObject.toString()
        )
        if (chatEntity != null) {
            if (chatEntity.type == "room_user_level_up") {
                if (chatEntity is RoomOperaEntity) {
                    // Levels are stored in the room info as strings; a null percent becomes an
                    // empty string.
                    LiveRoomManager.roomInInfo?.liveLevel = "${chatEntity.live_level}"
                    LiveRoomManager.roomInInfo?.liveNextLevel = "${chatEntity.live_next_level}"
                    LiveRoomManager.roomInInfo?.liveLevelPercent = chatEntity.live_level_percent ?: ""
                    RefactorLibrary.iBridgeListener?.userHelperUser?.live_level =
                        chatEntity.live_level
                    RefactorLibrary.iBridgeListener?.userHelperUser?.rich_level =
                        chatEntity.rich_level

                    PreferenceManager.getInstance().userId
                    show(chatEntity.live_level, chatEntity.animation)
                }
            }
        }
    }

    fun show(level: Int, animationUrl: String?) {
        // 有弹窗时，忽略后续升级事件
        if (working || animationUrl == null) {
            return
        }
        working = true
        // Clears the label so an earlier level is not shown while the image loads.
        binding.tvLevelUp.text = ""
        visibility = View.VISIBLE
        ImageLoader.loadImage(this, animationUrl) {
            if (it != null) {
                // The bitmap is applied and animated only if the view is still visible when the
                // load finishes.
                if (visibility == View.VISIBLE) {
                    binding.ivRoomLevelUp.setImageBitmap(it)
                    loadingSuccess(level)
                }
            } else {
                // A failed load clears the flag so a later level-up event can show.
                working = false
            }
        }
    }

    private fun loadingSuccess(level: Int) {
        binding.tvLevelUp.text = "LV.$level"
        // Timing: 200 ms fade-in, then a 2600 ms hold, then a 200 ms fade-out, about 3000 ms in
        // all.
        binding.ivRoomLevelUp.animate().alpha(1f).setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.ivRoomLevelUp.postDelayed({
                        binding.ivRoomLevelUp.animate().alpha(0f).setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    working = false
                                    // The view is hidden only after the image fade-out ends, not
                                    // the label's.
                                    visibility = View.GONE
                                }
                            }).start()
                        binding.tvLevelUp.animate().alpha(0f).setDuration(200).start()
                    }, 2600)
                }
            }).start()
        // The label fades in at the same time as the image.
        binding.tvLevelUp.animate().alpha(1f).setDuration(200).start()
    }

    override fun onLiveStateChange(status: LiveRoomManager.Status) {

    }
}
