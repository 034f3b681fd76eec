/*
 * Renders a tip message, always on the left, with inline action links and an optional button. Each
 * bind inflates a fresh tip layout into the left bubble, and getView swaps the content for its
 * translation when one exists. parseCustom turns the custom JSON array into actions, and doRegex
 * replaces each "[##]" placeholder in turn with an action title and records its range; parseCustom
 * then spans those ranges with Clickable. parseCustomButton reads custom_button and wires a single
 * colored button. actionList, indexList and newContent hold per-bind state that these steps share,
 * so they must run in this order.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemBottleTipsMessageBinding
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.ui.chat.viewholder.BottleViewHolder.RegexIndex
import com.pelvonor.chat.modules.avchat.Clickable
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONArray

class BottleTipsViewHolder(parent: ViewGroup) : BaseMessageViewHolder(
    parent,
    MessageItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent, false
    ),
    null
) {

    /**
     * Lookup of translated strings. The content, the link titles and the button title are each
     * replaced by their mapped value when they appear as keys.
     */
    private val translateResMap = TranslateResource.map

    private var actionList = mutableListOf<Custom>()

    /**
     * Character ranges of the inserted titles. Entry i belongs to actionList[i], and this list is
     * shorter than actionList when the content runs out of placeholders.
     */
    private var indexList = mutableListOf<RegexIndex>()

    /**
     * The content text as it is rewritten; getView resets it from the message on every bind before
     * doRegex edits it.
     */
    private var newContent: String? = null

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        setLeft()
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        // Payload updates leave the tip layout as it is and only run the base update.
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
    }


    override fun setLeft() {
        super.setLeft()
        binding?.rightPanel?.visibility = View.GONE
        binding?.leftPanel?.visibility = View.VISIBLE
        binding?.leftMessage?.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        // Adds a newly inflated view on every call.
        binding?.leftMessage?.addView(getView())
    }

    private fun getView(): View {
        val infalter = LayoutInflater.from(parent?.context)
        val itemView: ItemBottleTipsMessageBinding =
            ItemBottleTipsMessageBinding.inflate(infalter, null, false)
        newContent = message.data?.content
        if (translateResMap.containsKey(newContent)) {
            newContent = translateResMap[newContent]
        }
        parseCustom(itemView)
        parseCustomButton(itemView)
        return itemView.root
    }

    private fun parseCustom(itemView: ItemBottleTipsMessageBinding) {
        // The holder may be rebound to another message, so drop the previous actions
        actionList.clear()
        indexList.clear()
        val custom = message.data?.custom

        // A null or empty custom field skips parsing and doRegex, so the content is shown without
        // any links.
        if (!custom.isNullOrEmpty() && custom.isNotEmpty()) {
            val array = JSONArray(custom)
            val length: Int = array.length()
            if (length > 0) {
                for (j in 0 until length) {
                    val entity = Custom()
                    val customObject = array.getJSONObject(j)
                    val action = customObject.optString("action")
                    val title = customObject.optString("title")
                    entity.action = action
                    entity.title = title
                    entity.params = customObject.optJSONObject("params")?.toString()
                    actionList.add(entity)
                }
            }
            doRegex()
        }
        // Each inserted title carries its own action, at the range doRegex recorded for it
        val content = SpannableString(newContent ?: "")
        for (i in 0 until indexList.size) {
            // The click handler gets the untranslated title from actionList, while the text shows
            // the translated one.
            val clickable = Clickable(parent?.context, Clickable.getClickTypeFromAction(actionList[i].action),
                actionList[i].title, FastJsonObject.parseObject(actionList[i].params), resToColor(R.color.main_color_purple))
            content.setSpan(clickable, indexList[i].start, indexList[i].end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        itemView.tvContent.text = content
        itemView.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Replaces the first remaining "[##]" with each action's title in turn, once per action. For
     * "Tap [##] now" and the title "here", the range is 4 to 8 and the content becomes "Tap here
     * now"; the 4 added in substring is the placeholder's length. Once no placeholder is left, the
     * later actions get no range.
     */
    private fun doRegex() {
        for (i in 0 until actionList.size) {
            val indexOf = newContent?.indexOf("[##]") ?: -1
            if (indexOf != -1) {
                var title: String? = actionList[i].title
                if (translateResMap.containsKey(title)) {
                    title = translateResMap[title]
                }
                val index = RegexIndex()
                index.start = indexOf
                index.end = index.start + title!!.length
                indexList.add(index)

                newContent = newContent?.substring(0, indexOf)
                    .toString() + title + newContent?.substring(indexOf + 4)
            }
        }
    }

    private fun parseCustomButton(itemView: ItemBottleTipsMessageBinding) {
        var button: Custom? = null

        val customButton = message.data?.custom_button

        customButton?.let {
            button = getCustom(customButton)
        }

        if (button == null) {
            return
        }

        // The button shows the translated title when one exists, but the click below passes the
        // raw title.
        if (translateResMap.containsKey(button!!.title)) {
            itemView.tvBtn.text = translateResMap[button!!.title]
        } else {
            itemView.tvBtn.text = button!!.title
        }

        // mutate() gives this button its own copy of the background, so setting the color does not
        // change other views that share the drawable.
        val background = itemView.tvBtn.background.mutate() as GradientDrawable
        background.setColor(Color.parseColor(button!!.color))
        itemView.tvBtn.background = background

        itemView.tvBtn.clickWithTrigger {
            // Params that fail to parse reach Clickable as null, and the button's click passes 0
            // as the color.
            var params: FastJsonObject? = null
            try {
                params = FastJsonObject.parseObject(
                    button!!.params
                )
            } catch (ignored: Throwable) {
                // Params that cannot be parsed are passed on as none.
            }
            Clickable(
                parent?.context,
                Clickable.getClickTypeFromAction(button!!.action),
                button!!.title,
                params,
                0
            ).performClick()
        }
    }
}
