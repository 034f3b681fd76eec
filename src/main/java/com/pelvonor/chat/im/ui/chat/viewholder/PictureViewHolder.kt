/*
 * Renders a picture message as a bare image in the left or right panel. onBind lets the base class
 * bind first, then setLeft or setRight hides the other panel and hands its FrameLayout to setView.
 * setView sizes a new SimpleDraweeView from the stored width and height, then loads either the
 * local file or the server file.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.utils.OtherUtils

/**
 * Picture bubble. The picture keeps its aspect ratio within 150 dp; a missing size shows a square.
 */
class PictureViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // Only the exact value "right" takes the right side; a null data or any other direct falls
        // to the left.
        if (Direct.RIGHT.value == message.data?.direct) setRight() else setLeft()
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        setView(binding.rightMessage)
    }

    private fun setView(root: FrameLayout) {
        val max = OtherUtils.dpToPx(150)
        val width = message.data?.width ?: 0
        val height = message.data?.height ?: 0
        val image = SimpleDraweeView(root.context)
        // The long side is fixed at max and the short side is scaled by the ratio. 400×200 gives
        // max by max*200/400, half as tall, and 200×400 gives half as wide. Multiplying before
        // dividing keeps integer division from cutting the ratio to 0.
        image.layoutParams = if (width > 0 && height > 0) {
            if (width >= height) FrameLayout.LayoutParams(max, max * height / width)
            else FrameLayout.LayoutParams(max * width / height, max)
        } else {
            FrameLayout.LayoutParams(max, max)
        }
        // Clearing the background leaves no bubble behind the picture.
        root.background = null
        root.addView(image)
        // A picture still being sent is shown from its local path.
        val path = message.data?.path
        image.setImageURI(if (!path.isNullOrEmpty()) "file://$path" else OtherUtils.getFileUrl(message.data?.filename))
    }
}
