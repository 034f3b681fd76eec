/*
 * Renders custom notice messages, placing them right or left by comparing the sender uid with the
 * logged-in uid. Non-empty `formatted_content` is shown as an `HTMLTextView` with no bubble
 * background or padding. Otherwise a plain `TextView` inside the usual chat bubble is built from
 * the message data parsed as a `NoticeText`. Taps on HTML links are parsed as JSON and dispatched
 * through `Clickable`.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.alibaba.fastjson.JSONObject
import com.jiandanlangman.htmltextview.HTMLTextView
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.ClickableMovementMethod
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.modules.avchat.Clickable
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.tencent.qcloud.timchat.model.NoticeText

class CustomViewHolder(parent: ViewGroup) : BaseMessageViewHolder(parent,
    MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int,
                        avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // The user's own messages go on the right side and everyone else's on the left.
        if (message.uid == Login.uid){
            setRight()
        }else{
            setLeft()
        }
    }

    /**
     * A payload update calls the inherited `setRightPayloads` or `setLeftPayloads` rather than
     * `setLeft` or `setRight`, so it adds no new text views.
     */
    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String,
                                rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid){
            setRightPayloads()
        }else{
            setLeftPayloads()
        }
    }


    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        // Null and empty `formatted_content` both end in `leftOld`: null through the elvis branch,
        // empty through the else branch.
        message.data?.formatted_content?.let {
            if (it.isNotEmpty()){
                // Removing the bubble background and padding lets the HTML content carry its own
                // styling.
                binding.leftMessage.background = null
                binding.leftMessage.setPadding(0,0,0,0)
                binding.leftMessage.addView(getHtmlTextView(it))
            }else{
                leftOld()
            }
        } ?: leftOld()
    }

    private fun leftOld(){
        binding.leftMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        // The left bubble gets 15dp on its left edge and 10dp on the other three sides; `rightOld`
        // mirrors this with 15dp on the right.
        binding.leftMessage.setPadding(OtherUtils.dpToPx(15), OtherUtils.dpToPx(10),
            OtherUtils.dpToPx(10), OtherUtils.dpToPx(10))
        binding.leftMessage.addView(getTextView())
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right avatar always shows the logged-in user's avatar, since this side is used only
        // for their own messages.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        // Same choice as on the left: an HTML view for non-empty content, otherwise the bubble
        // text view.
        message.data?.formatted_content?.let {
            if (it.isNotEmpty()){
                binding.rightMessage.background = null
                binding.rightMessage.setPadding(0,0,0,0)
                binding.rightMessage.addView(getHtmlTextView(it))
            }else{
                rightOld()
            }
        } ?: rightOld()
    }

    private fun rightOld(){
        binding.rightMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_my)
        binding.rightMessage.setPadding(OtherUtils.dpToPx(10), OtherUtils.dpToPx(10),
            OtherUtils.dpToPx(15), OtherUtils.dpToPx(10))
        binding.rightMessage.addView(getTextView())
    }

    private fun getTextView(): TextView {
        val textView = TextView(parent.context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setLineSpacing(0f,1.3f)
        textView.setTextColor(
            ResourcesCompat.getColor(
                textView.resources,
                R.color.gray_3, null
            )
        )
        // The message data is serialised to JSON and parsed again as a `NoticeText` to build the
        // spannable text.
        val customText = NoticeText(JSONUtil.toJSON(message.data))
        // `trim { it <= ' ' }` strips spaces and control characters. A blank image URL sets the
        // text at once; otherwise the text appears only when the loader returns, with the bitmap
        // or with null.
        if (customText.imgUrl.trim { it <= ' ' }.isEmpty()) {
            textView.text = customText.getSpannableString(parent.context, null,
                R.color.room_msg_text_nickname_new) ?: ""
        } else {
            ImageLoader.loadImage(parent.context,customText.imgUrl){
                if (it != null){
                    textView.text = customText.getSpannableString(parent.context, it,
                        R.color.room_msg_text_nickname_new) ?: ""
                }else{
                    textView.text = customText.getSpannableString(parent.context, null,
                        R.color.room_msg_text_nickname_new) ?: ""
                }
            }
        }
        // This movement method lets clickable spans inside the notice text respond to taps.
        textView.movementMethod = ClickableMovementMethod.getInstance()
        return textView
    }

    private fun getHtmlTextView(formattedContent:String): HTMLTextView {
        val customText = HTMLTextView(parent.context)
        // The action string is expected to be a JSON object with an `action` name and a `params`
        // object. Any parse or dispatch failure is caught and ignored, so a malformed action does
        // nothing.
        customText.setOnClickListener { _, action ->
            try {
                val params = JSONObject.parseObject(action)
                val click_action = params.getString("action")
                val click_params = params.getJSONObject("params")
                // The title text and the final argument are passed as the fixed values "title" and
                // 0.
                Clickable(customText.context, click_action, "title", click_params, 0).performClick()
            } catch (t: Throwable) {
            }
        }
        // The view wraps its content, so the message container sizes to the rendered HTML.
        customText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        customText.text = formattedContent
        return customText
    }



}
