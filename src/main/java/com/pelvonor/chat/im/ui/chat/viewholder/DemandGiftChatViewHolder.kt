/*
 * Draws a chat message in which one user asks another for a gift, and sends that gift when the
 * receiver taps it. onBind picks the left or right panel, and setLeft or setRight then inflates
 * the gift card into that panel's message container through setView. Inside setView, whether the
 * sender is the logged-in user decides the styling: the asker sees a plain card, the receiver sees
 * a highlighted card with a send button. That button reads the bound message's data and passes a
 * gift to the chat screen's view model.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.chat.utils.resToDrawable

/**
 * 求礼物
 */
class DemandGiftChatViewHolder(
    parent: ViewGroup,
    messageLongClickCallBack: (view: View, message: Message, position: Int) -> Unit
) : BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    /**
     * The base binding runs first, then the panel side comes from the message data's direct field;
     * any value other than RIGHT, null included, gives the left panel.
     */
    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        if (Direct.RIGHT.value == message.data?.direct) {
            setRight()
        } else {
            setLeft()
        }
    }

    /**
     * A partial refresh chooses its side by comparing the sender uid with the logged-in uid, not
     * by the direct field that onBind uses.
     */
    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.getUid()) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    /**
     * Only one panel is visible at a time, so the other panel is hidden before the card is
     * inflated.
     */
    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE

        // Padding is cleared so the inflated card fills the left container edge to edge.
        binding.leftMessage.setPadding(0,0,0,0)
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right side always shows the logged-in user's own avatar, not the avatar passed to
        // onBind.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.getAvatar()))
        setView(binding.rightMessage)
    }

    /**
     * Inflates the card straight into root (attach is true), finds its views and fills them from
     * message.data; the style depends only on who sent the message.
     */
    private fun setView(root: ViewGroup) {
        val view =
            View.inflate(root.context, R.layout.nim_message_item_ask_for_gift, root)

        val layout = view.findViewById<ConstraintLayout>(R.id.topLayout)
        val sdvPic = view.findViewById<SimpleDraweeView>(R.id.sdv_pic)
        val prefix = view.findViewById<TextView>(R.id.tv_prefix)
        val name = view.findViewById<TextView>(R.id.tv_name)
        val price = view.findViewById<TextView>(R.id.tv_price)
        val sentLayout = view.findViewById<ConstraintLayout>(R.id.bottomLayout)
        val sentText = view.findViewById<TextView>(R.id.text)

        // For the asker, the card shows prefix_text in the layout's default colours, and the send
        // section keeps its layout visibility.
        if (message.uid == Login.getUid()){
            prefix.text = message.data?.prefix_text?.let { TranslateResource.getStringResources(it) }
        }else{
            // For the receiver, the card gets 16dp side and 12dp vertical padding, shows
            // prefix_text_to, makes the send section visible and uses the gray and pink colours.
            layout.setPadding(OtherUtils.dpToPx(16),OtherUtils.dpToPx(12),OtherUtils.dpToPx(16),OtherUtils.dpToPx(12))
            prefix.text = message.data?.prefix_text_to?.let { TranslateResource.getStringResources(it) }
            sentLayout.visibility = View.VISIBLE
            // Tapping the bottom section sends the gift from this holder's currently bound
            // message.
            sentLayout.setOnClickListener {
                sendGift()
            }
            name.setTextColor(resToColor(R.color.gray_1))
            prefix.setTextColor(resToColor(R.color.red_FF4D81))
            price.setTextColor(resToColor(R.color.red_FF4D81))
            sentText.setTextColor(resToColor(R.color.red_FF4D81))
            sentLayout.setBackgroundResource(R.drawable.shape_corners_radius_bottom_16_solid_red_f7ebee)
        }
        sdvPic.setImageURI(OtherUtils.getFileUrl(message.data?.filename))
        // A gift_key is looked up as a translated string resource; without one, the raw name is
        // shown, e.g. key null and name "Rose" shows "Rose".
        name.text = if (message.data?.gift_key != null) {
            TranslateResource.getStringResources(message.data?.gift_key!!)
        } else {
            message.data?.name
        }
        price.text = message.data?.price.toString()
        price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coin.resToDrawable(), null, null, null)
        price.compoundDrawablePadding = 5

    }

    /**
     * Builds a gift item from the bound message data and hands it to the chat screen's view model.
     */
    private fun sendGift(){
        val app = MyApplication.getInstance()
        val activity = app.topActivityStance
        // Only acts when the top activity is a ChatActivity; otherwise the tap does nothing.
        if (activity is ChatActivity){

            // An empty or null gift_key falls back to the plain name; otherwise the key is
            // translated, the same rule the card uses for display.
            val giftName = if (TextUtils.isEmpty(message.data?.gift_key)) {
                message.data?.name
            } else {
                TranslateResource.getStringResources(message.data?.gift_key!!)
            }

            val gift = GiftList.GiftItem(
                id = message.data?.id!!,
                price = message.data?.price!!.toLong(),
                name = giftName ?: message.data?.name!!,
                filename = message.data?.filename!!,
                number = message.data?.number!!.toInt(),
                prefix_text = message.data?.prefix_text!!,
                prefix_text_to = message.data?.prefix_text_to!!
            )
            // Sends the gift built here, passing 2 as the second argument.
            activity.viewModel.sendGift(gift, 2)
        }
    }

}
