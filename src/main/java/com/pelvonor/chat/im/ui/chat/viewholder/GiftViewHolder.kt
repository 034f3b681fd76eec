/*
 * Renders a gift message with three parts: the gift image, a caption built from an optional
 * translated prefix plus the gift name and a count, and a signed price line. As in the other
 * message holders, the logged-in user's messages go to the right panel and show a negative coin
 * amount. Messages from others go to the left panel and show a positive amount taken from the coin
 * log. Each side computes its price string and then calls setView. setView inflates the gift
 * layout into the chosen container and colors the caption text that comes before the gift name.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToColor
import kotlin.math.abs

class GiftViewHolder(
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
        // The cast requires the parent of sendStatus to be a RelativeLayout, otherwise a
        // ClassCastException is thrown. A zero bottom margin is applied on every full bind.
        val sendStatusParams = binding.sendStatus.layoutParams as RelativeLayout.LayoutParams
        sendStatusParams.bottomMargin = OtherUtils.dpToPx(0)
        binding.sendStatus.layoutParams = sendStatusParams
        if (message.uid == Login.uid) {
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
        // The left side shows a price only when a coin_log exists, looking up its entry for
        // message.to_uid. A missing entry or money of 0 gives an empty string; otherwise the
        // result is "+" plus the absolute money, e.g. money -50 shows "+50". Without a coin_log,
        // setView is not called here.
        if (message.data != null) {
            if (message.data?.coin_log != null) {
                val coinLog = getCoinLog(
                    message.data?.coin_log!!, message.to_uid
                )
                val showPrice =
                    if ((coinLog == null || coinLog.money == 0L)) "" else "+" + abs(
                        coinLog.money
                    )
                setView(binding.leftMessage, showPrice)
            }
        }
        binding.leftPayIcon.visibility = View.GONE
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        // Right-side price comes from the coin_log entry for message.uid. Nonzero coins give "-"
        // plus the absolute coins passed through format3Num, e.g. coins -1200 gives "-" followed
        // by format3Num("1200"). Zero coins, no entry or no coin_log all fall back to "-" plus the
        // formatted message.data.price.
        var showPrice: String? = null
        if (message.data != null) {
            if (message.data?.coin_log != null) {
                val coinLog = getCoinLog(
                    message.data?.coin_log!!, message.uid
                )
                if (coinLog != null) {
                    showPrice = if (coinLog.coins != 0L) "-" + OtherUtils.format3Num(
                        abs(coinLog.coins).toString()
                    ) else "-" + OtherUtils.format3Num(message.data?.price.toString())
                }
            }
        }
        if (null == showPrice) showPrice =
            "-" + OtherUtils.format3Num(message.data?.price.toString())
        setView(binding.rightMessage, showPrice)
        binding.rightPayStatus.visibility = View.GONE
    }

    /**
     * View.inflate attaches nim_message_item_gift to root and returns root, so the lookups search
     * the whole container.
     */
    private fun setView(root: ViewGroup, priceStr: String?) {
        val view =
            View.inflate(root.context, R.layout.nim_message_item_gift, root)
        val giftImage = view.findViewById<ImageView>(R.id.giftImg)
        val giftName = view.findViewById<TextView>(R.id.giftName)
        val showPrice = view.findViewById<TextView>(R.id.showPrice)
        OtherUtils.displayImage(root.context, message.data?.filename, giftImage)

        // The title is the translated gift_key when one is set, else the raw name.
        val title =
            if (TextUtils.isEmpty(message.data?.gift_key)) {
                message.data?.name
            } else {
                TranslateResource.getStringResources(
                    message.data?.gift_key!!
                )
            }

        val msg: String
        val number = message.data?.number
        // The leading space separates the name from any prefix. It is also the search key used for
        // coloring below.
        val paddedGiftName = " $title"
        // isOwnMessage is true exactly when the sender is the logged-in user. Own messages get the
        // coin icon; received ones get the integral icon.
        val isOwnMessage = message.uid == Login.uid
        if (isOwnMessage) {
            showPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_coin,
                0,
                0,
                0
            )
            // Own messages prepend the translated prefix_text to the name and count, or show just
            // the name and count when there is no prefix.
            if (TextUtils.isEmpty(message.data?.prefix_text)) {
                msg = "$paddedGiftName x $number"
            } else {
                msg = TranslateResource.getStringResources(
                    message.data?.prefix_text!!
                ) + "$paddedGiftName x $number"
            }
        } else {
            showPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_integral_small,
                0,
                0,
                0
            )
            // For received messages, prefix_text_to is a format resource that receives the padded
            // name and the number (a single space when the number is null), so the translated
            // string decides where they appear.
            if (TextUtils.isEmpty(message.data?.prefix_text_to)) {
                msg = "$paddedGiftName x $number"
            } else {
                msg = TranslateResource.getStringResources(
                    message.data?.prefix_text_to!!, paddedGiftName, message.data?.number ?: " "
                )
            }
        }


        if (paddedGiftName.isNullOrEmpty()) {
            giftName.text = msg
        } else {
            // Only the text before the first occurrence of the padded name, the prefix, is
            // colored. E.g. msg "Sent Rose x 3" with paddedGiftName " Rose" gives nameIndex 4 and
            // colors "Sent". If the name is not found, the caption stays uncolored.
            val nameIndex = msg.indexOf(paddedGiftName)
            if (nameIndex > -1) {
                val builder = SpannableStringBuilder(msg)
                val colorSpan = ForegroundColorSpan(
                    if (message.uid == Login.uid) Color.parseColor("#FFF799") else resToColor(
                        R.color.main_color_purple
                    )
                )
                builder.setSpan(
                    colorSpan, 0, nameIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                giftName.text = builder
            } else {
                giftName.text = msg
            }
        }
        showPrice.text = priceStr.toString()
        // The name is white on own messages and gray on received ones. Only received messages
        // recolor the price purple; own messages keep the layout's price color.
        if (message.uid == Login.uid) {
            giftName.setTextColor(resToColor(R.color.white))
        } else {
            giftName.setTextColor(resToColor(R.color.gray_1))
            showPrice.setTextColor(resToColor(R.color.main_color_purple))
        }
    }
}
