/*
 * A RecyclerView adapter for a chat screen. It turns each Message's data_type into a DataType view
 * type and builds the matching view holder for it. Messages live in one mutable list; the add,
 * remove, update, clear and prepend methods change that list and then notify the RecyclerView.
 * Display state shared by all rows (avatar, chat info and two VIP level strings) is kept in fields
 * and handed to each holder on every bind. Each setter then rebinds all rows with a payload, so
 * holders refresh through onBindPayloads rather than a full onBind.
 */
package com.pelvonor.chat.im.ui.chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.ui.chat.viewholder.AccostGiftViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.AudioViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.BaseMessageViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.BottleTipsViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.BottleViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.ChatViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.ClickGivingGiftViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.CustomViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.DemandGiftChatViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.EmotionViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.ErrorViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.GifFaceViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.GiftViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.GirlDynamicUpdateViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.PictureViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.PrivatePhotoViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.PrivateVideoViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.RoomAtViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.ShareDatingViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.SuperTipViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.TextViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.TipViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.UnknownViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.VideoChatTipsViewHolder
import com.pelvonor.chat.im.ui.chat.viewholder.VideoViewHolder
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.im.vo.ChatInfo
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.model.Message

/**
 * The long-click callback goes to most holder types; the ones built with only a parent, such as
 * TipViewHolder and UnknownViewHolder, never receive it.
 */
class ChatAdapter(private val messageLongClickCallBack: (View, Message, Int) -> Unit) :
    RecyclerView.Adapter<BaseMessageViewHolder>() {
    /**
     * List order is display order: addMessage appends at the end and setMessageList prepends at
     * index 0, so position 0 is the top row.
     */
    private var messageList: MutableList<Message> = mutableListOf()
    /**
     * Set to true only at the end of addMessage, and cleared again by playAnimation after one run,
     * so one add allows at most one scale animation.
     */
    private var animationPlayable = false
    private var avatar: String = ""
    private var chatInfo: ChatInfo? = null

    private var isAddMsgEvent = false//是否添加消息
    private var leftVipLevel: String = ""
    private var rightVipLevel: String = ""

    override fun getItemCount(): Int = messageList.size

    /**
     * Scans every DataType for a value equal to the message's data_type and returns the first
     * match's index. A null data or data_type makes the !! throw, and the catch returns
     * UNKNOWN.index. A data_type that matches no DataType leaves matchedTypes empty and also gives
     * UNKNOWN.index.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val matchedTypes = mutableListOf<DataType>()
            DataType.values().forEach { it ->
                if (it.value == messageList[position].data?.data_type!!) {
                    matchedTypes += it
                }
            }
            when (matchedTypes.isEmpty()) {
                true -> DataType.UNKNOWN.index
                false -> matchedTypes[0].index
            }
        } catch (e: Exception) {
            DataType.UNKNOWN.index
        }
    }

    /**
     * ACCOST and AUTO_REPLY_REFUSE reuse TextViewHolder. Any index not listed here, UNKNOWN
     * included, falls to UnknownViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        return when (viewType) {
            DataType.TEXT.index -> TextViewHolder(parent, messageLongClickCallBack)
            DataType.GIFT.index -> GiftViewHolder(parent, messageLongClickCallBack)
            DataType.CHAT.index -> ChatViewHolder(parent, messageLongClickCallBack)
            DataType.ACCOST.index -> TextViewHolder(parent, messageLongClickCallBack)
            DataType.ACCOST_GIFT.index -> AccostGiftViewHolder(parent, messageLongClickCallBack)
            DataType.PRIVATE_PHOTO.index -> PrivatePhotoViewHolder(parent, messageLongClickCallBack)
            DataType.PRIVATE_VIDEO.index -> PrivateVideoViewHolder(parent, messageLongClickCallBack)
            DataType.TIP.index -> TipViewHolder(parent)
            DataType.ERROR.index -> ErrorViewHolder(parent)
            DataType.AUDIO.index -> AudioViewHolder(parent, messageLongClickCallBack)
            DataType.GIF_FACE.index -> GifFaceViewHolder(parent, messageLongClickCallBack)
            DataType.CUSTOM.index -> CustomViewHolder(parent)
            DataType.PICTURE.index -> PictureViewHolder(parent, messageLongClickCallBack)
            DataType.VIDEO.index -> VideoViewHolder(parent, messageLongClickCallBack)
            DataType.VIDEO_CHAT_TIPS.index -> VideoChatTipsViewHolder(parent, messageLongClickCallBack)
            DataType.SHARE_DATING.index -> ShareDatingViewHolder(parent, messageLongClickCallBack)
            DataType.DEMAND_GIFT_CHAT.index -> DemandGiftChatViewHolder(parent, messageLongClickCallBack)
            DataType.GIRL_DYNAMIC_UPDATE.index -> GirlDynamicUpdateViewHolder(parent)
            DataType.ROOM_AT.index -> RoomAtViewHolder(parent, messageLongClickCallBack)
            DataType.BOTTLE.index -> BottleViewHolder(parent, messageLongClickCallBack)
            DataType.BOTTON.index -> BottleTipsViewHolder(parent)
            DataType.SUPER_TIP.index -> SuperTipViewHolder(parent)
            DataType.EMOTION.index -> EmotionViewHolder(parent, messageLongClickCallBack)
            DataType.CLICK_GIVE_TIP.index -> ClickGivingGiftViewHolder(parent)
            DataType.AUTO_REPLY_REFUSE.index -> TextViewHolder(parent, messageLongClickCallBack)
            else -> UnknownViewHolder(parent)
        }
    }


    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind through the two-argument overload. A payload,
        // such as the Bundle from diffResultUpdate, rebinds only through onBindPayloads.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // chatInfo is copied onto the holder before onBindPayloads, so a value passed to
            // setChatInfo reaches rows that are only payload-rebound.
            holder.chatInfo = this.chatInfo
            holder.onBindPayloads(messageList[position], avatar, leftVipLevel, rightVipLevel)
        }

        // Holders are recycled, so a holder that once got the 28dp top padding at position 0 must
        // be reset to zero when it is reused further down.
        if (position == 0) {
            holder.itemView.setPadding(0, ScreenUtil.dip2px(28f), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        // The holder gets the current chatInfo before onBind, and onBind also receives the whole
        // list with the position.
        holder.chatInfo = this.chatInfo
        holder.onBind(messageList, messageList[position], position, avatar, leftVipLevel, rightVipLevel)
    }

    fun setAvatar(avatar: String) {
        this.avatar = avatar
        diffResultUpdate()
    }

    fun setChatInfo(chatInfo: ChatInfo) {
        this.chatInfo = chatInfo
        diffResultUpdate()
    }

    fun setLeftVipState(leftVipLevel: String) {
        this.leftVipLevel = leftVipLevel
        diffResultUpdate()
    }

    fun setRightVipState(rightVipLevel: String) {
        this.rightVipLevel = rightVipLevel
        diffResultUpdate()
    }

    // diff 更新数据
    private fun diffResultUpdate() {
        // Every row is marked changed with a Bundle payload, on the main thread, where adapter
        // notifications have to run.
        AppExecutors.mainThread().execute {
            // The size is read when the task runs, not when it is posted. The non-empty Bundle
            // payload sends each row down the onBindPayloads branch.
            notifyItemRangeChanged(0, messageList.size, Bundle())
        }
    }

    /**
     * After the removal, every row from the removed index onward is marked changed so it rebinds
     * at its new position. Example: removing index 2 of 5 leaves a size of 4, so rows 2 and 3 are
     * refreshed.
     */
    fun removeMessage(message: Message) {
        val position = messageList.indexOf(message)
        messageList.remove(message)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, messageList.size - position)

    }

    /**
     * The new message always shows its avatar. The previous last message shows its avatar only if
     * its direct differs from the new one, so a run of messages in one direction keeps an avatar
     * on its last message only. Example: two outgoing messages in a row clear showAvatar on the
     * first.
     */
    fun addMessage(message: Message) {
        animationPlayable = false
        isAddMsgEvent = true
        val pos = messageList.size
        // An empty list has no last element, so the first message skips the neighbour update.
        if (messageList.size > 0) {
            messageList.last().data?.showAvatar =
                messageList.last().data?.direct != message.data?.direct
            notifyDataSetChanged()
        }
        message.data?.showAvatar = true
        messageList.add(message)
        notifyDataSetChanged()
        animationPlayable = true
    }

    fun updateMessage(pair: Pair<Message, Message>) {
        // Matches by equality and picks the last occurrence. When the old message is not found,
        // nothing changes and nothing is notified.
        val index = messageList.lastIndexOf(pair.first)
        if (index != -1) {
            messageList[index] = pair.second
            // When the replacement shows the logged-in user, as sender or as recipient, with an
            // avatar that differs from Login.avatar, the stored login avatar is updated to match.
            if (pair.second.uid == Login.uid && pair.second.avatar != Login.avatar) {
                Login.avatar = pair.second.avatar
            } else if (pair.second.to_uid == Login.uid && pair.second.to_avatar != Login.avatar) {
                Login.avatar = pair.second.to_avatar
            }
            notifyItemChanged(index)
        }
    }

    fun clearMessage() {
        messageList.clear()
        notifyDataSetChanged()
    }

    /**
     * The first load fills the list and redraws everything. Later calls insert the new batch ahead
     * of the existing rows, and notifyItemRangeInserted(0, n) keeps the existing rows as they are,
     * only shifted down by n.
     */
    fun setMessageList(newList: MutableList<Message>) {
        if (messageList.isEmpty()) {
            messageList.addAll(newList)
            notifyDataSetChanged()
        } else {
            this.messageList.addAll(0, newList)
            notifyItemRangeInserted(0, newList.size)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseMessageViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the holder whose positionValue equals the last index at attach time gets the 300 ms
        // delayed reveal.
        if (holder.positionValue == itemCount - 1) {
            // 最后一条消息的右侧消息UI延迟显示
            holder.binding.rightMessage.postDelayed({ holder.binding.rightMessage.visibility = View.VISIBLE }, 300)
        }
    }

    /**
     * Grows the view from 70% to full size on both axes together over 300 ms. It does nothing
     * unless addMessage has just set the flag.
     */
    private fun playAnimation(animationView: View) {
        if (!animationPlayable) {
            return
        }
        val scaleX = ObjectAnimator.ofFloat(animationView, "scaleX", 0.7f, 1f)
        val scaleY = ObjectAnimator.ofFloat(animationView, "scaleY", 0.7f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(scaleX, scaleY)

        animatorSet.start()
        animationPlayable = false
    }


    /**
     * Linear scan that returns the index of the first message whose chat_text_id matches, or -1
     * when none does, the same convention as indexOf.
     */
    fun findPosition(chat_text_id: String): Int {
        var i = 0
        messageList.forEach {
            if (chat_text_id == it.chat_text_id) {
                return i
            }
            i++
        }
        return -1
    }
}
