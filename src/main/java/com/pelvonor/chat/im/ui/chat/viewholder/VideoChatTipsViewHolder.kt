/*
 * Shows a chat message that invites a voice or video call as a card inside the left or right
 * message bubble, and starts that call when the card is tapped. onBind and onBindPayloads pick a
 * side from the message's direct value. setLeft and setRight show one panel, hide the other, clear
 * the bubble padding and hand the bubble to setView. setView fills in the title and intro, then
 * adds transaction rows built by addTransactionInformationView, with icons and colors chosen by
 * side, jia_chat_type and the stored user gender. Tapping works out the other party's id and, only
 * inside ChatActivity, passes the partner's profile from the activity's view model to
 * AVChatManager.call.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToColor

/**
 * The item binding is inflated with attachToParent false, because the RecyclerView attaches the
 * row itself; the long-click callback is passed straight to BaseMessageViewHolder.
 */
class VideoChatTipsViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) : BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // Any direct value other than RIGHT takes the left layout, and so does a message whose
        // data is null.
        if (message.data?.direct == Direct.RIGHT.value) {
            setRight()
        } else {
            setLeft()
        }
    }

    /**
     * This partial-rebind path calls setRightPayloads or setLeftPayloads instead of setRight or
     * setLeft, so setView does not run here and no card is added to the bubble.
     */
    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.data?.direct == Direct.RIGHT.value) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility=View.GONE
        binding.leftPanel.visibility=View.VISIBLE
        // Padding is cleared so the inflated card lines up with the edges of the bubble.
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility=View.GONE
        binding.rightPanel.visibility=View.VISIBLE
        // The right side always shows the logged-in user's avatar, resolved to a full URL by
        // OtherUtils.getFileUrl.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.getAvatar()))
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
    }

    /**
     * Builds one row for the grid: an icon and a text. A null text is shown as empty, and the icon
     * resource is set as the background, not the image source.
     */
    private fun addTransactionInformationView(
        context: Context,
        tvDeductionStr: String?,
        ivDeductionBg: Int,
        textColor: Int
    ): View {
        // Inflating with a null root leaves the layout params unset, so the GridLayout supplies
        // its own params when the row is added.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_property_transaction_information, null)
        val ivDeduction = view.findViewById<View>(R.id.ivDeduction) as ImageView
        val tvDeduction = view.findViewById<View>(R.id.tvDeduction) as TextView
        tvDeduction.text = tvDeductionStr ?: ""
        tvDeduction.setTextColor(textColor)
        ivDeduction.setBackgroundResource(ivDeductionBg)
        return view
    }

    private fun setView(parent: ViewGroup) {
        // View.inflate with a non-null root attaches the card to the bubble and returns that root,
        // so the click listener and the findViewById lookups below act on the bubble container.
        val view: View = View.inflate(parent.context, R.layout.nim_message_item_video_chat_tips, parent)
        view.setOnClickListener { click() }
        val text1: TextView = view.findViewById(R.id.text1)
        // The title falls back to content when it is null or empty; for example, a title of ""
        // with content "Video call" shows "Video call".
        text1.text = if (TextUtils.isEmpty(message.data?.title)) message.data?.content else message.data?.title
        val text: TextView = view.findViewById(R.id.text)
        // With no intro, the translated click_to_video_talk string is shown instead.
        text.text = if (TextUtils.isEmpty(message.data?.intro)) TranslateResource.getStringResources(R.string.click_to_video_talk) else message.data?.intro
        val gl: GridLayout = view.findViewById(R.id.propertyTransactionInformationGl)
        val image = view.findViewById<ImageView>(R.id.image)
        val bottomLayout = view.findViewById<ConstraintLayout>(R.id.bottomLayout)
        // The right branch uses the white icon variants and white title text; the left branch
        // below uses the black variants and a gray title.
        if (message.data?.direct == Direct.RIGHT.value) {
            // Only the exact value "voice" picks the voice icon; null or any other value shows the
            // video icon.
            if (message.data?.jia_chat_type == "voice") {
                image.setImageResource(R.drawable.icon_xx_yuyin_white)
            } else {
                image.setImageResource(R.drawable.icon_chat_video_white)
            }
            text1.setTextColor(resToColor(R.color.white))
            // The fee row's icon depends on the stored gender: a value of 2 gets
            // icon_integral_small, and every other value gets icon_coin. The pp row is the same in
            // both cases, and rows are added in the order fee, pp, card.
            if (PreferenceManager.getInstance().userGender.toInt() == 2) {
                if (!TextUtils.isEmpty(message.data?.fei_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.fei_intro}",
                            R.drawable.icon_integral_small,
                            resToColor(R.color.yellow_fff799)
                        )
                    )
                }
                if (!TextUtils.isEmpty(message.data?.pp_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.pp_intro}",
                            R.drawable.icon_ppbi_do_task,
                            resToColor(R.color.yellow_fff799)
                        )
                    )
                }
            } else {
                if (!TextUtils.isEmpty(message.data?.fei_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.fei_intro}",
                            R.drawable.icon_coin,
                            resToColor(R.color.yellow_fff799)
                        )
                    )
                }
                if (!TextUtils.isEmpty(message.data?.pp_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.pp_intro}",
                            R.drawable.icon_ppbi_do_task,
                            resToColor(R.color.yellow_fff799)
                        )
                    )
                }

            }
            // The card row is added only when card_intro is present and not 0, and the left branch
            // below applies the same rule.
            if (message.data?.card_intro != null && message.data?.card_intro != 0) {
                // The string template prints the number as it is, so a card_intro of 3 shows "3"
                // next to the white call-card icon.
                gl.addView(
                    addTransactionInformationView(
                        parent.context,
                        "${message.data?.card_intro}",
                        R.drawable.icon_call_card_white,
                        resToColor(R.color.white)
                    )
                )
            }

            // The red intro text sits on a white background with rounded bottom corners.
            text.setTextColor(resToColor(R.color.red_F4333C))
            bottomLayout.setBackgroundResource(R.drawable.shape_corners_radius_bottom_16_solid_white)
        } else {
            if (message.data?.jia_chat_type == "voice") {
                image.setImageResource(R.drawable.icon_xx_yuyin_black)
            } else {
                image.setImageResource(R.drawable.icon_chat_video_black)
            }
            // The same gender rule as the right side applies here, but every row on this side uses
            // the blue text color.
            if (PreferenceManager.getInstance().userGender.toInt() == 2) {
                if (!TextUtils.isEmpty(message.data?.fei_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.fei_intro}",
                            R.drawable.icon_integral_small,
                            resToColor(R.color.color_blue_5259F7)
                        )
                    )
                }
                if (!TextUtils.isEmpty(message.data?.pp_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.pp_intro}",
                            R.drawable.icon_ppbi_do_task,
                            resToColor(R.color.color_blue_5259F7)
                        )
                    )
                }
            } else {
                if (!TextUtils.isEmpty(message.data?.fei_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.fei_intro}",
                            R.drawable.icon_coin,
                            resToColor(R.color.color_blue_5259F7)
                        )
                    )
                }
                if (!TextUtils.isEmpty(message.data?.pp_intro)) {
                    gl.addView(
                        addTransactionInformationView(
                            parent.context,
                            "${message.data?.pp_intro}",
                            R.drawable.icon_ppbi_do_task,
                            resToColor(R.color.color_blue_5259F7)
                        )
                    )
                }

            }
            //卡片
            if (message.data?.card_intro != null && message.data?.card_intro != 0) {
                gl.addView(
                    addTransactionInformationView(
                        parent.context,
                        "${message.data?.card_intro}",
                        R.drawable.icon_call_card_blue,
                        resToColor(R.color.color_blue_5259F7)
                    )
                )
            }

            // Left-side colors are set after the rows are built; the rows carry their own colors,
            // so this order does not affect them.
            text1.setTextColor(resToColor(R.color.gray_1))
            text.setTextColor(resToColor(R.color.color_blue_5259F7))
            // The left bottom area gets the red-tinted rounded background, not the white one.
            bottomLayout.setBackgroundResource(R.drawable.shape_corners_radius_bottom_16_solid_red_f7ebee)
        }
    }

    /**
     * Runs when the card is tapped and places a call to the other party in this conversation.
     */
    private fun click() {
        // When the logged-in user sent the message, the callee is its recipient (to_uid);
        // otherwise the callee is the sender (uid).
        val openId: String = if (message.uid == Login.getUid()) {
            message.to_uid
        } else {
            message.uid
        }
        // A missing call type defaults to "video", so only an explicit "voice" places a voice
        // call.
        val jia_chat_type = message.data?.jia_chat_type ?: "video"
        // Outside ChatActivity the tap does nothing. Inside it, the callee's cover, avatar,
        // nickname, age, gender and country come from the activity's view model, with a null
        // avatar or nickname sent as "".
        if (parent.context is ChatActivity) {
            // openId must be a numeric string, because toInt throws NumberFormatException on
            // anything else. The last two arguments are always PM_CHAT and CALL_VIDEO_CHAT, even
            // for voice calls.
            AVChatManager.call(
                parent.context,
                openId.toInt(),
                (parent.context as ChatActivity).viewModel._chatInfo.dating_cover,
                (parent.context as ChatActivity).viewModel._chatInfo.avatar ?: "",
                (parent.context as ChatActivity).viewModel._chatInfo.nickname ?: "",
                (parent.context as ChatActivity).viewModel._chatInfo.age.toString(),
                (parent.context as ChatActivity).viewModel._chatInfo.gender.toString(),
                (parent.context as ChatActivity).viewModel._chatInfo.country_number,
                jia_chat_type,
                CreateInType.PM_CHAT.value,
                CreateInType.CALL_VIDEO_CHAT.value
            )
        }
    }
}
