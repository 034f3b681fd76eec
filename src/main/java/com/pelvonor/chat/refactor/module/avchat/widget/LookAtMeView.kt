/*
 * Shows how many users other than the current user are looking at this user during speed dating,
 * and lists them in a horizontal RecyclerView. On attach it resets the view to a zero count and an
 * empty list, then registers for room_user_list messages with MsgCenter. It unregisters again on
 * detach. Each message is applied only while both the call status and the dating status are
 * SPEED_DATING, and the view update is handed to AsyncTaskUtil.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutAvchatLookAtMeBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import org.json.JSONObject

class LookAtMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutAvchatLookAtMeBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Created with the constructor's context. onAttachedToWindow reassigns it after the view's
     * context has been replaced.
     */
    private val userListAdapter = DatingUserListAdapter(context)
    /**
     * Passes every message it receives to handleCustomMsg and always returns false.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean = { _, _, msg ->
        handleCustomMsg(msg)
        false
    }

    init {
        binding.userList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.userList.adapter = userListAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        // Must follow replaceViewContext so the adapter receives the replaced context.
        userListAdapter.context = context
        // Clears any list left over from an earlier attach, matching the zero count set on the
        // next line.
        userListAdapter.setData(ArrayList())
        binding.lookAtMeCountView.text = "0" + TranslateResource.getStringResources(R.string.speed_dating_looking_at_you)
        // Paired with unRegisterMsgReceiver in onDetachedFromWindow.
        MsgCenter.registerMsgReceiver(msgReceiver, "room_user_list")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    private fun handleCustomMsg(msg: JSONObject) {
        // Messages that arrive in any other state are dropped, and the last shown list and count
        // remain on screen.
        if (AVChatManager.avChatStatusLiveData.value == AVChatManager.Status.SPEED_DATING && AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.SPEED_DATING) {
            // getJSONArray throws if the data key is missing. Entries whose id matches the stored
            // user id, compared as strings, are removed. For example, three entries that include
            // the current user give a count of 2.
            val list = JSONUtil.fromJSONArray(msg.getJSONArray("data"), UserInfo::class.java)
                .filter {
                    it.id != PreferenceManager.getInstance().userId.toString()
                }
            // Parsing and filtering run on the calling thread, and only the text and adapter
            // updates are handed to executeMainIntensiveTask.
            AsyncTaskUtil.executeMainIntensiveTask {
                binding.lookAtMeCountView.text = "${list.size}" + TranslateResource.getStringResources(R.string.speed_dating_looking_at_you)
                userListAdapter.setData(list)
            }
        }
    }
}
