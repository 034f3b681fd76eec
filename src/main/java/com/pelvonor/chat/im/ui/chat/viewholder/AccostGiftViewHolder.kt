/*
 * Renders a chat row for an accost-gift message in place of the usual left and right bubbles.
 * After the base class binds the row, setView hides both panels, inflates a gift card into the
 * custom layout and fills it from message.data. It picks sent or received styling by comparing the
 * sender uid with the logged-in user. Tapping the card opens AccostGiftDialog for the message, and
 * a long press goes to the callback handed to the base class.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.modules.main.AccostGiftDialog
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils

class AccostGiftViewHolder(
    parent: ViewGroup,
    messageLongClickCallBack: (view: View, message: Message, position: Int) -> Unit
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
        // setView reads message, so it runs only after the base bind.
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        setView()
    }

    private fun setView() {
        binding.root.tag = "AccostGift"
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.GONE
        val accostGiftMessage = message.data
        if (accostGiftMessage != null) {
            try {
                // With binding.customLayout as root the card is attached there and that root is
                // returned, so the lookups below search inside it.
                val view = View.inflate(parent.context, R.layout.item_accost_gift_message, binding.customLayout)
                val giftTitle = view.findViewById<TextView>(R.id.giftTitle)
                val giftImg = view.findViewById<ImageView>(R.id.giftImg)
                val giftName = view.findViewById<TextView>(R.id.giftName)
                val giftNumber = view.findViewById<TextView>(R.id.giftNumber)
                val giftPrice = view.findViewById<TextView>(R.id.giftPrice)
                val accostGiftLayout = view.findViewById<ConstraintLayout>(R.id.accostGiftLayout)
                setMessageOnLongClickListener(accostGiftLayout)
                // Sent by the current user: right-hand styling and the price shown as a deduction,
                // e.g. price 20 gives (-20).
                if (accostGiftMessage.uid == Login.uid) {
                    accostGiftLayout.setBackgroundResource(R.drawable.shape_chat_right_bg_with_border)
                    giftTitle.text = TranslateResource.getStringResources(R.string.send_out)
                    giftPrice.text = "(-${accostGiftMessage.price})"
                } else {
                    accostGiftLayout.setBackgroundResource(R.drawable.shape_chat_left_bg_with_border)
                    giftTitle.text = TranslateResource.getStringResources(R.string.text_receive)
                    // For a received gift the amount comes from the current user's coin log entry;
                    // sys_money wins when positive, so sys_money 0 and money 15 shows (+15), and
                    // with no log or no matching entry the price text is left unset.
                    accostGiftMessage.coin_log?.let {
                        val coinLog = getCoinLog(it, Login.uid)
                        if (coinLog != null) {
                            if (coinLog.sys_money > 0) {
                                giftPrice.text = "(+${coinLog.sys_money})"
                            } else {
                                giftPrice.text = "(+${coinLog.money})"
                            }
                        }
                    }
                }
                OtherUtils.displayImage(parent.context, accostGiftMessage.effect_pic, giftImg)
                giftName.text = accostGiftMessage.name
                giftNumber.text = "x${accostGiftMessage.number}"

                accostGiftLayout.setOnClickListener {
                    // The dialog needs a FragmentManager, so it opens only when the card's context
                    // is an AppCompatActivity.
                    if (it.context is AppCompatActivity) {
                        AccostGiftDialog(parent.context as Activity, message)
                            .show((it.context as AppCompatActivity).supportFragmentManager, "AccostGiftDialog")
                    }
                }
            } catch (e: Exception) {
                // Any exception while building the card is only printed, so binding the row does
                // not throw from here.
                e.printStackTrace()
            }
        }


    }


}
