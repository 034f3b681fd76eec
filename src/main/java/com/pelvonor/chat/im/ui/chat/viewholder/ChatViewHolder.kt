/*
 * Renders a video-call tip card inside the shared message item layout. The side is chosen by
 * comparing the sender uid with the logged-in uid, while the card's colors follow the message's
 * direct field. setLeft or setRight shows one panel, and then setView inflates the tip layout into
 * that side's bubble, sets its translated texts, hides the secondary line and applies the
 * direction's color scheme.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToColor

class ChatViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // The side depends on whether the message came from the logged-in user; direct is not used
        // here.
        if (message.uid == Login.uid) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        // Uses the same uid rule as onBind, so partial rebinds pick the same side.
        if (message.uid == Login.uid) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right side shows the logged-in user's avatar, not the avatar argument.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
    }

    private fun setView(root: ViewGroup) {
        // With a non-null root, View.inflate attaches the layout to root and returns root. The
        // lookups below therefore search the whole bubble, and the click listener is set on the
        // bubble container.
        val view = View.inflate(root.context, R.layout.nim_message_item_video_chat_tips, root)
        view.setOnClickListener { click() }
        val text1 = view.findViewById<TextView>(R.id.text1)
        text1.text = TranslateResource.getStringResources(R.string.video_call)

        val text2 = view.findViewById<TextView>(R.id.text2)
        // The secondary line is hidden, but it still gets a color for each direction below.
        text2.visibility = View.GONE
        val text = view.findViewById<TextView>(R.id.text)
        text.text = TranslateResource.getStringResources(R.string.click_on_the_video_call)
        val image = view.findViewById<ImageView>(R.id.image)
        val layout = view.findViewById<ConstraintLayout>(R.id.bottomLayout)
        // The color scheme follows direct, which is independent of the uid check that chose the
        // panel.
        if (message.data?.direct == Direct.RIGHT.value) {
            image.setImageResource(R.drawable.icon_chat_video_white)
            text1.setTextColor(resToColor(R.color.white))
            text2.setTextColor(resToColor(R.color.yellow_fff799))
            text.setTextColor(resToColor(R.color.red_FF4D81))
            layout.setBackgroundResource(R.drawable.shape_corners_radius_bottom_16_solid_white)
        } else {
            image.setImageResource(R.drawable.icon_chat_video_black)
            text1.setTextColor(resToColor(R.color.gray_1))
            text2.setTextColor(resToColor(R.color.red_FF4D81))
            text.setTextColor(resToColor(R.color.red_FF4D81))
            layout.setBackgroundResource(R.drawable.shape_corners_radius_bottom_16_solid_red_f7ebee)
        }
    }

    private fun click() {

    }

}
