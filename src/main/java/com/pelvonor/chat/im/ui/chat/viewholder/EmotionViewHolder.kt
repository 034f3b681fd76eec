/*
 * Shows a sticker or emotion message as an animated image with no bubble behind it. onBind chooses
 * a side, setLeft or setRight strips that side's background and padding, and setView inflates the
 * image view into the container. setView shows a loading animation first, then replaces it with
 * the loaded animated WebP, or with a failure image.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.OtherUtils

class EmotionViewHolder(parent: ViewGroup, messageLongClickCallBack : (view: View, message: Message, position: Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // A direct value other than RIGHT, null included, renders on the left.
        if (Direct.RIGHT.value == message.data?.direct) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        // Partial refreshes choose the side by sender uid rather than the direct field.
        if (message.uid == Login.getUid()){
            setRightPayloads()
        }else{
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE

        // Background and padding are cleared so the emotion shows without a chat bubble.
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0,0,0,0)
        setView(binding.leftMessage)
        // The pay status view is hidden for emotion messages on both sides.
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.getAvatar()))
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0,0,0,0)
        setView(binding.rightMessage)

        binding.rightPayStatus.visibility = View.GONE
    }

    /**
     * Inflates the emotion layout straight into parent, then starts loading the animation from
     * message.data's filename; nothing loads when data is null.
     */
    private fun setView(parent: ViewGroup) {
        val view =
            View.inflate(parent.context, R.layout.nim_message_item_emotion, parent)
        val emoji = view.findViewById<ImageView>(R.id.emotion)
        val context = emoji.context
        // The loading animation stays visible until the real image or the failure image replaces
        // it.
        ImageLoader.displayAnimatedWebp(context, R.drawable.gif_loading_circle, emoji)
        message.data?.let {
            // The load is posted to run later on the UI thread, through the image view's message
            // queue.
            emoji.post {
                try {
                    // A null drawable from the loader means failure and shows the failure image; a
                    // real drawable is set and its animation started.
                    ImageLoader.loadAnimatedWebp(context, it.filename) { it1 ->
                        if (it1 == null) {
                            ImageLoader.displayImage(context, R.drawable.img_loading_fail, emoji)
                        } else {
                            emoji.setImageDrawable(it1)
                            it1.start()
                        }
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException thrown while starting the load also ends in the
                    // failure image.
                    ImageLoader.displayImage(context, R.drawable.img_loading_fail, emoji)
                }
            }
        }
    }

}
