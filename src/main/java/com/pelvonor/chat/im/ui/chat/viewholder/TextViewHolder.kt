/*
 * Renders one chat text message as a left or right bubble, with optional translation and tappable
 * links. onBind picks a side, and each side either appends an HTML view built from
 * formatted_content or inflates the plain text layout through setView. setView sets text colours,
 * runs the translation logic and may turn a "{key}" placeholder into a clickable span. A
 * successful translation is cached on message.data and written back to the stored RongCloud
 * message by deleting it and saving it again. All methods share the inherited binding, message and
 * parent.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.jiandanlangman.htmltextview.HTMLTextView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.modules.avchat.Clickable
import com.pelvonor.chat.modules.customerService.EvaluateCustomerServiceActivity
import com.pelvonor.chat.refactor.intface.ITranslateResult
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.util.EmojiUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.TranslateUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.common.utils.clickWithTrigger

import org.json.JSONException
import org.json.JSONObject

/**
 * Inflates a fresh MessageItemBinding for each holder and hands it and the long-click callback to
 * the base class, which supplies binding, message and parent.
 */
class TextViewHolder(
    parent: ViewGroup,
    messageLongClickCallBack: (View, Message, Int) -> Unit
) : BaseMessageViewHolder(
    parent,
    MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    messageLongClickCallBack
) {


    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // The cast requires sendStatus to sit in a RelativeLayout; any other params type throws
        // ClassCastException here.
        binding.sendStatus.layoutParams = (binding.sendStatus.layoutParams as RelativeLayout.LayoutParams).apply {
            bottomMargin = OtherUtils.dpToPx(6)
        }
        // Only a direct equal to Direct.RIGHT.value draws on the right; null data or any other
        // direction falls to the left.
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
        // Payload rebinds choose the side by sender uid against Login.uid, not by data.direct as
        // onBind does.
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

        // A non-empty formatted_content drops the bubble background and padding and appends an
        // HTML view; null or empty content uses the plain bubble instead.
        val content = message.data?.formatted_content
        if (content != null) {
            if (content.isNotEmpty()) {
                binding.leftMessage.background = null
                binding.leftMessage.setPadding(0, 0, 0, 0)
                binding.leftMessage.addView(getHtmlTextView(content))
            } else {
                leftOld()
            }
        } else {
            leftOld()
        }
        val staffNickname = message.staff_nickname
        // A null staff_nickname leaves evaluate's visibility as it was; an empty one hides it.
        if (staffNickname != null) {
            binding.evaluate.visibility =
                if (staffNickname.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // The listener is set whatever the visibility, and it passes the message's raw content,
        // not the formatted one.
        binding.evaluate.setOnClickListener {
            EvaluateCustomerServiceActivity.start(
                parent.context,
                message.to_avatar,
                message.staff_nickname,
                message.data?.content,
                message.chat_text_id
            )
        }
    }

    private fun leftOld() {
        binding.leftMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE

        // The right side always shows the logged-in user's avatar, not one taken from the message.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        val content = message.data?.formatted_content
        if (content != null) {
            if (content.isNotEmpty()) {
                binding.rightMessage.background = null
                binding.rightMessage.setPadding(0, 0, 0, 0)
                binding.rightMessage.addView(getHtmlTextView(content))
            } else {
                rightOld()
            }
        } else {
            rightOld()
        }
    }

    private fun rightOld() {
        binding.rightMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_my)
        setView(binding.rightMessage)
    }

    private fun setView(root: ViewGroup) {
        // Passing root attaches the inflated layout to it and returns root itself, so the lookups
        // below search the whole container.
        val view = View.inflate(root.context, R.layout.nim_message_item_text, root)
        val tvMsgText = view.findViewById<TextView>(R.id.tvMsgText)
        val tvTranslateText = view.findViewById<TextView>(R.id.tvTranslateText)
        val divideLine = view.findViewById<View>(R.id.divideLine)
        // This compares against the literal "right"; a null direction counts as not right and gets
        // gray_1.
        val color =
            if (message.data?.direct != "right") R.color.gray_1 else R.color.white
        tvMsgText.setTextColor(ResourcesCompat.getColor(tvMsgText.resources, color, null))
        tvTranslateText.setTextColor(ResourcesCompat.getColor(tvMsgText.resources, color, null))

        binding.tvTranslate.text = TranslateResource.getStringResources(R.string.translate)

        // Requires data.content to be non-null, because doTranslateLogic reads it with !! before
        // the try block below.
        doTranslateLogic(tvTranslateText, divideLine)

        // Any failure, such as a null content, a missing brace or bad custom JSON, lands in the
        // catch and shows the raw content.
        try {
            val content = message.data?.content!!
            if (message.data?.custom != null) {
                tvMsgText.text = getContent(tvMsgText, content, message.data?.custom!!)
                tvMsgText.highlightColor = Color.TRANSPARENT //设置点击后的高亮为透明
                tvMsgText.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvMsgText.text = content
            }
            // A lone emoji is drawn at 88dp with no bubble, and the parent gets 5dp of negative
            // right and bottom padding.
            if (EmojiUtil.isSingleEmoji(content)) {
                tvMsgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 88F)
                binding.leftMessage.background = null
                binding.rightMessage.background = null
                val px5 = ScreenUtil.dp2px(5)
                parent.setPadding(0, 0, -px5, -px5)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tvMsgText.text = message.data?.content
        }

    }

    private fun doTranslateLogic(tvTranslateText: TextView, divideLine: View) {
        val content = message.data?.content!!

        // 先判断 输入的是否单个Emoji
        if (EmojiUtil.isSingleEmoji(content)) {
            binding.tvTranslate.visibility = View.GONE
            return
        }

        // 先判断数据对象本身是否有结果
        if (!message.data?.translateContent.isNullOrEmpty()) {
            binding.ivTranslating.visibility = View.GONE
            binding.tvTranslate.visibility = View.GONE
            tvTranslateText.visibility = View.VISIBLE
            divideLine.visibility = View.VISIBLE
            tvTranslateText.text = message.data?.translateContent
            return
        }

        // 系统消息不要提供; a message without a language counts as "auto"
        if (TranslateUtil.from(message.data?.lang?.ifEmpty { null }) == TranslateUtil.to() || (!TextUtils.isEmpty(
                message.uid,
            ) && message.uid.toInt() < 1000) || message.data?.content.isNullOrEmpty()
        ) {
            binding.tvTranslate.visibility = View.GONE
            return
        }

        binding.tvTranslate.visibility = View.VISIBLE
        // A tap hides the button and shows the spinner until one of the callbacks below runs.
        binding.tvTranslate.clickWithTrigger {
            binding.tvTranslate.visibility = View.GONE
            binding.ivTranslating.visibility = View.VISIBLE

            TranslateUtil.translateText(message.data?.content!!, object : ITranslateResult {
                override fun onTranslateSuccess(translateResult: String) {
                    // Caching on message.data lets a later rebind take the early-return path that
                    // shows the saved translation.
                    message.data?.translateContent = translateResult

                    binding.ivTranslating.visibility = View.GONE
                    binding.tvTranslate.visibility = View.GONE
                    divideLine.visibility = View.VISIBLE
                    tvTranslateText.visibility = View.VISIBLE
                    tvTranslateText.text = translateResult
                    // The stored copy is re-encoded with the translation and a localEmMsgId, which
                    // is filled only when missing. A message whose content isn't a CustomMessage
                    // is still deleted and saved back unchanged.
                    RongCloudHelper.getMessageByID(message.sdk_msg_id) { msg ->
                        msg?.let {
                            if (it.content is CustomMessage) {
                                val content = it.content as CustomMessage
                                val receiveData =
                                    JSONUtil.fromJSON(
                                        content.content!!,
                                        ReceiveData::class.java
                                    )
                                receiveData.data?.translateContent = translateResult
                                if (receiveData.data?.localEmMsgId.isNullOrEmpty()) {
                                    receiveData.data?.localEmMsgId = it.messageId.toString()
                                }
                                content.content = JSONUtil.toJSON(receiveData)
                                it.content = content
                            }

                            // The message is saved back only when the deletion reports success.
                            RongCloudHelper.deleteMessage(it.messageId) { result ->
                                if (result) {
                                    RongCloudHelper.saveReceivedMessage(it)
                                }
                            }
                        }
                    }
                }

                // On failure the button comes back so the user can try again.
                override fun onError() {
                    binding.ivTranslating.visibility = View.GONE
                    binding.tvTranslate.visibility = View.VISIBLE
                }
            })
        }

    }

    @Throws(JSONException::class)
    private fun getContent(textView: TextView, content: String, custom: String): SpannableString {
        // Takes the text between the first "{" and the first "}" as the key. With no "{", keyStart
        // is 0 and keyEnd is -1, so substring throws.
        val keyStart = content.indexOf("{") + 1
        val keyEnd = content.indexOf("}")

        val key = content.substring(keyStart, keyEnd)
        // Example: content "Tap {vip} now" and custom {"vip":{"text":"here","action":"x"}} give
        // "Tap here now", with the span covering positions 4 to 8.
        val jsonObject = JSONObject(custom).getJSONObject(key)
        val value = jsonObject.getString("text")
        val keyStr = "{$key}"
        // replace swaps every copy of the placeholder, but the span below covers only the first
        // place value appears, which may come earlier in the text.
        val resultOrigin: String = content.replace(keyStr, value)

        val span = SpannableString(resultOrigin)
        span.setSpan(
            object : ClickableSpan() {

                override fun onClick(widget: View) {
                    // "action" is read only on tap, so if it is missing the JSONException is
                    // thrown inside the click, not while binding.
                    NAURLRouter.routeUrl(textView.context, jsonObject.getString("action"));
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = true
                    ds.color = resToColor(R.color.main_color_purple) //链接颜色
                    ds.isUnderlineText = true //显示下划线
                }

            },
            resultOrigin.indexOf(value),
            resultOrigin.indexOf(value) + value.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    private fun getHtmlTextView(formattedContent: String): HTMLTextView {
        val view = HTMLTextView(parent.context)
        // The HTML view reports a JSON action string, which needs "action" and "params". Any parse
        // or click error is swallowed, so a malformed action does nothing.
        view.setOnClickListener { _: HTMLTextView, action: String ->
            try {
                val jsonObject = FastJsonObject.parseObject(action)
                val clickable = Clickable(
                    view.context,
                    jsonObject.getString("action"),
                    "title",
                    jsonObject.getJSONObject("params"),
                    0
                )
                clickable.performClick()
            } catch (e: Throwable) {
            }
        }
        view.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.text = formattedContent
        return view
    }
}
