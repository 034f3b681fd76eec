/*
 * Fills itself from AVChatManager.roomDatingInLiveData only while attached: it observes on attach,
 * with the hosting activity as owner, and removes the observer on detach. The avatar tap and the
 * follow tap read remoteUid and roomId from AVChatManager at the moment of the tap, not from the
 * shown room.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatTopUserInfoBinding
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil

/**
 * The other side's card at the top of a call: avatar, nickname, id, place and sign from
 * room/dating-in, and a follow button while not followed. The avatar opens their home page.
 */
class AVChatTopInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutAvchatTopUserInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A null room leaves the card as it was.
     */
    private val roomDatingInObserver = Observer<RoomDatingIn?> { room ->
        room ?: return@Observer
        ImageLoader.displayImage(context, room.avatar, binding.rivAvatar, 168, 168)
        binding.tvNickname.text = room.nickname
        binding.tvId.text = "ID:${AVChatManager.remoteUid}"
        // Shows distanceText when it is not empty, else city.
        binding.tvLocation.text = room.distanceText.ifEmpty { room.city }
        binding.tvSign.text = room.sign
        // isFav "1" hides the follow button; any other value, null included, shows it.
        binding.tvFav.visibility = if (room.isFav == "1") View.GONE else View.VISIBLE
    }

    init {
        binding.rivAvatar.onClick {
            OtherUtil.findContextTargetActivity(context)?.let {
                RefactorLibrary.iBridgeListener?.showUserHomePage(it, AVChatManager.remoteUid.toString(), AVChatManager.roomId, null)
            }
        }
        binding.tvFav.onClick {
            post("user-fav/create").addParam("fuid", AVChatManager.remoteUid).start {
                // The button hides only on success; after an error it stays so the user can tap
                // again.
                if (it.requestErrorCode == ErrorCode.NO_ERROR) binding.tvFav.visibility = View.GONE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The activity lookup on the next line uses the context as it is after this call, so this
        // call must come first. If no AppCompatActivity is found, nothing is observed and the card
        // stays empty.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.roomDatingInLiveData.observe(it, roomDatingInObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs even if observe never ran; removing an observer that is not registered does
        // nothing.
        AVChatManager.roomDatingInLiveData.removeObserver(roomDatingInObserver)
    }
}
