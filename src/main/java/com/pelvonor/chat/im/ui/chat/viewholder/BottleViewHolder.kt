/*
 * Renders a drift-bottle message card inside the shared message item layout. onBind and
 * onBindPayloads pick a side from the message's direct value; setLeft or setRight shows that
 * side's panel and adds a newly inflated card to its bubble. getView builds the card: the content
 * goes through the translation map, then parseCustomData reads the custom JSON array into actions,
 * and doRegex swaps placeholders for their titles. newContent, actionList and indexList are
 * instance fields that these steps share, and getView resets them on each call.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemRemindMessageBinding
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.modules.customerService.EvaluateCustomerServiceActivity
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import org.json.JSONArray
import org.json.JSONException

/**
 * The long-click callback goes straight to the base holder; the side is chosen from the message's
 * direct field, not from its sender.
 */
class BottleViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // A null data, or any direct value other than RIGHT, falls to the left layout.
        if (message.data?.direct == Direct.RIGHT.value) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        // Uses the same side rule as onBind, so a partial rebind stays on the side the full bind
        // chose.
        if (message.data?.direct == Direct.RIGHT.value) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        binding.leftMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        // Zero padding lets the added card sit against the bubble background's edges.
        binding.leftMessage.setPadding(0, 0, 0, 0)
        binding.leftMessage.addView(getView())

        // A null staff_nickname leaves the evaluate button's visibility unchanged; an empty name
        // hides it and any other name shows it.
        message.staff_nickname?.let {
            binding.evaluate.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // The lambda reads message when it is clicked, so it uses the message bound at that
        // moment.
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

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right side always shows the logged-in user's avatar, not the avatar passed to
        // onBind.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_my)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        binding.rightMessage.addView(getView())
    }

    /**
     * Lookup table of replacement text keyed by the raw string, used for both the content and each
     * action title.
     */
    private val translateResMap: HashMap<String, String> = TranslateResource.map
    /**
     * Working copy of the content; translation and then doRegex rewrite it before it is shown.
     */
    private var newContent: String? = null

    private fun getView(): View {
        // Inflated with no parent; setLeft and setRight attach it with addView.
        val binding = ItemRemindMessageBinding.inflate(LayoutInflater.from(parent.context), null, false)
        newContent = message.data?.content
        if (TextUtils.isEmpty(newContent)) {
            binding.tvContent.visibility = View.GONE
        } else {
            binding.tvContent.visibility = View.VISIBLE
            // Translation runs before placeholder substitution, so the "[##]" markers must still
            // be present in the translated text.
            if (translateResMap.containsKey(newContent)) {
                newContent = translateResMap[newContent]
            }
            // A malformed custom array leaves the content without placeholder substitution.
            try {
                parseCustomData()
            } catch (e: JSONException) {
                // Show the content as it is.
            }
            binding.tvContent.text = newContent
        }


        // The card's colors, icons and title follow the message direction.
        if (message.data?.direct == Direct.RIGHT.value) {
            binding.tvContent.setTextColor(Color.WHITE)
            binding.tvTitleText.setTextColor(Color.WHITE)
            binding.ivWatermark.setImageResource(R.drawable.icon_msg_drift_bottle_watermark_to)
            binding.ivTag.setImageResource(R.drawable.icon_msg_drift_bottle_tag_to)
            binding.tvTitleText.text = TranslateResource.getStringResources(R.string.he_got_my_bottle)
        } else {
            binding.ivWatermark.setImageResource(R.drawable.icon_msg_drift_bottle_watermark)
            binding.ivTag.setImageResource(R.drawable.icon_msg_drift_bottle_tag)
            binding.tvTitleText.text = TranslateResource.getStringResources(R.string.i_got_his_bottle)
        }
        return binding.root
    }

    /**
     * Rebuilt from the custom array each time parseCustomData finds non-empty custom data.
     */
    private var actionList: MutableList<Action> = ArrayList()
    /**
     * For each substituted title, records its start and end offsets in newContent.
     */
    private var indexList: MutableList<RegexIndex> = ArrayList()

    @Throws(JSONException::class)
    private fun parseCustomData() {
        // Without custom data nothing is parsed, and any "[##]" markers stay in the text.
        if (!TextUtils.isEmpty(message.data?.custom)) {
            actionList.clear()
            indexList.clear()
            val jsonArray = JSONArray(message.data?.custom)
            val length = jsonArray.length()
            var i = 0
            while (i < length) {
                val action = Action()
                // A missing key or non-object entry throws JSONException before doRegex runs, so
                // no placeholder is replaced.
                val jsonObject = jsonArray.getJSONObject(i)
                val act = jsonObject.getString("action")
                val title = jsonObject.getString("title")
                action.action = act
                action.title = title
                actionList.add(action)
                i++
            }
            doRegex()
        }
    }

    // Replaces each "[##]" placeholder in newContent, in order, with the title of the matching action
    private fun doRegex() {
        var placeholderStart: Int
        var i = 0
        while (i <= actionList.size - 1) {
            // Each action consumes the first remaining marker. For example, "Tap [##] or [##]"
            // with titles "A" and "BB" becomes "Tap A or [##]" with index (4,5), then "Tap A or
            // BB" with index (9,11). Extra actions find no marker and are skipped.
            placeholderStart = newContent?.indexOf("[##]") ?: -1
            if (placeholderStart != -1) {
                var title: String? = actionList[i].title
                if (translateResMap.containsKey(title)) {
                    title = translateResMap[title]
                }
                val regexIndex = RegexIndex()
                regexIndex.start = placeholderStart
                regexIndex.end = regexIndex.start + title!!.length
                indexList.add(regexIndex)
                // The +4 skips the four characters of "[##]".
                newContent = newContent?.substring(0, placeholderStart) + title + newContent?.substring(placeholderStart + 4)
            }
            i++
        }

    }


    /**
     * One entry of the custom array; only title is read here.
     */
    data class Action(var action: String = "", var title: String = "")

    /**
     * end is exclusive: start plus the length of the inserted title.
     */
    class RegexIndex {
        var start = 0
        var end = 0
    }

}
