/*
 * Shows a "give a gift" prompt in the chat list instead of a normal message bubble. Binding hides
 * both bubble panels and inflates the prompt into the custom layout. It fills the prompt from the
 * message's `data` and loads the gift image, which then pulses. A tap on the underlined label
 * records an action and hands a gift built from the same data to the top `ChatActivity`'s view
 * model.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.databinding.ItemClickGiveGiftMessageBinding
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils

class ClickGivingGiftViewHolder(parent: ViewGroup) : BaseMessageViewHolder(parent,
    MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int,
                        avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        setView()
    }

    private fun setView() {
        // Both bubble panels are hidden so that only the inflated prompt in `customLayout` is
        // visible.
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.GONE
        // With null `data` nothing is inflated, so the item shows no content.
        message.data?.let { data ->
            try {
                // Because attachToRoot is true, the prompt is added straight into `customLayout`.
                val itemBinding = ItemClickGiveGiftMessageBinding.inflate(LayoutInflater
                    .from(parent.context), binding.customLayout, true)
                itemBinding.tvTip.text = data.tips_content
                // Assigning `flags` replaces every paint flag with underline alone, which is why
                // the next line turns anti-aliasing back on.
                itemBinding.tvClick.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                itemBinding.tvClick.paint.isAntiAlias = true

                // The loader can hand back null; the bitmap and the pulse animation are set only
                // when an image arrives.
                ImageLoader.loadImage(parent.context, data.filename) {
                    if (it != null){
                        itemBinding.giftImg.setImageBitmap(it)
                        bigAnim(itemBinding.giftImg)
                    }
                }
                itemBinding.tvClick.onClick {
                    // The action key carries the recipient uid after the `#`.
                    UploadActionUtils.addAction("chat:gift_tips_click#" + data.to_uid, "私聊-送礼提示-点击赠送","click")
                    sendGift()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Scales the view up and down in an endless loop
    private fun bigAnim(view: View){
        view.animate().scaleX(1.4f).scaleY(1.4f).withEndAction{ smallAnim(view) }.start()
    }

    /**
     * Returns the view to normal size, then hands back to `bigAnim`.
     */
    private fun smallAnim(view: View){
        view.animate().scaleX(1f).scaleY(1f).withEndAction{ bigAnim(view) }.start()
    }


    private fun sendGift() {
        // The gift is sent only when the current top activity is a `ChatActivity`; otherwise the
        // tap does nothing more.
        val context= MyApplication.getInstance().topActivityStance
        if (context is ChatActivity){
            // A non-empty `gift_key` is turned into a translated name; otherwise the raw `name` is
            // used.
            var giftName = if (TextUtils.isEmpty(message.data?.gift_key)) message.data?.name
                else TranslateResource.getStringResources(message.data?.gift_key!!)
            // The `!!` operators require `id`, `price`, `filename` and `number` in the message
            // data, and `name` too when no name was found above.
            context.viewModel.sendGift(GiftList.GiftItem(
                id= message.data?.id!!,
                price = message.data?.price!!.toLong(),
                name = giftName ?: message.data?.name!!,
                filename = message.data?.filename!!,
                number = message.data?.number!!.toInt(),
                prefix_text = message.data?.prefix_text?:"",
                prefix_text_to = message.data?.prefix_text_to?:"",
            ),3)
        }
    }

}
