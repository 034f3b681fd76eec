package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.RoomChatMsgListAdapter
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.databinding.LayoutAvchatMessageListNewBinding
import com.pelvonor.chat.refactor.intface.ITranslateResult
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity
import com.pelvonor.chat.refactor.model.liveentity.IChatEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomTextEntity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.EmojiUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.TranslateUtil
import org.json.JSONObject

class AVChatMsgView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    private val binding = LayoutAvchatMessageListNewBinding.inflate(
            LayoutInflater.from(context), this)
    private var unreadCount = 0
    private var roomAnnounceContent: String? = null

    private val mHandler = Handler(Looper.getMainLooper())
    internal var adapter: RoomChatMsgListAdapter? = null
    internal val mArrayListIChatEntity: ArrayList<IChatEntity> = ArrayList()
    private var mBoolNeedRefresh = false
    private var mBoolRefreshLock = false

    internal var isBottom = true

    private val msgReceiver: (type: String,topic:String, msg: JSONObject) -> Boolean = { type,_, msg ->
        handleCustomMsg(type, msg)
        false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, statusObserve)
        }
        MsgCenter.registerMsgReceiver(msgReceiver, "text", "room_text", "gift", "draw_log")
        initListView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Mirrors the registrations in onAttachedToWindow, so a detached view receives no status
        // updates or messages.
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    private val statusObserve = Observer<AVChatManager.Status> {
        // Any status other than CHATTING clears the message list and the unread state.
        if (it != AVChatManager.Status.CHATTING) {
            reset()
        }
    }

    private fun handleCustomMsg(type: String, msgObject: JSONObject) {
        LoggUtil.logDebug("AvChatMsgView handleCustomMsg: $msgObject")

        val receiveData = JSONUtil.fromJSON(msgObject.toString(), ReceiveData::class.java)
        // A missing room id becomes an empty string before the entity is built.
        val roomId = receiveData.to?.room_id ?: ""
        ChatEntityFactory.getChatEntity(type, roomId, msgObject.toString()).let {
            if (it != null) {
                refreshTextListView(it)
            }
        }
    }

    private fun refreshTextListView(entity: IChatEntity) {
        launchWithMainDispatcher {
            (entity as? IChatEntity)?.let {
                notifyRefreshListView(it, isBottom)
                if (!isBottom) {
                    // Only messages that arrive while scrolled away from the bottom count as
                    // unread.
                    unreadCount++
                }
                if (unreadCount > 0) {
                    binding.textViewUnread.visibility = View.VISIBLE
                    // Counts above 99 are shown as "99+", e.g. 150 unread shows "99+".
                    val unReadMsg = if (unreadCount > 99) "99+" else unreadCount.toString()
                    val sb = StringBuilder(unReadMsg)
                            .append(TranslateResource.getStringResources(R.string.text_unread_msg))
                    binding.textViewUnread.text = sb.toString()
                }
            }
        }
    }

    private fun initListView() {
        binding.messageListView.layoutManager = LinearLayoutManager(context)
        binding.messageListView.requestDisallowInterceptTouchEvent(true)
        binding.messageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change clears isBottom. It is set again only when the list
                // cannot scroll further down, which also clears the unread badge.
                isBottom = false
                if (!binding.messageListView.canScrollVertically(1)) {
                    isBottom = true
                    unreadCount = 0
                    binding.textViewUnread.visibility = View.INVISIBLE
                    notifyRefreshListView(null, true)
                }
            }
        })
        binding.textViewUnread.setOnClickListener {
            scrollToBottom()
            notifyRefreshListView(null, true)
        }
        binding.messageListView.overScrollMode = View.OVER_SCROLL_NEVER
        adapter = RoomChatMsgListAdapter(context)
        binding.messageListView.setAdapter(adapter)
        scrollToBottom()
        unreadCount = 0
        binding.textViewUnread.visibility = View.INVISIBLE
        isBottom = true
        // Forces the first refresh so the adapter receives the current list even when nothing new
        // arrived.
        mBoolNeedRefresh = true
        doRefreshListView()
    }

    internal fun scrollToBottom() {
        binding.textViewUnread.visibility = View.INVISIBLE
        unreadCount = 0
        isBottom = true
        // Scrolls after a 200 ms delay on the main looper rather than immediately.
        mHandler.postDelayed({
            binding.messageListView.adapter?.let {
                var index = 0
                // Clamps the target to 0, so an empty adapter (itemCount - 1 = -1) scrolls to
                // position 0.
                if (it.itemCount - 1 > 0) {
                    index = it.itemCount - 1
                }
                binding.messageListView.smoothScrollToPosition(index)
            }
        }, 200)
    }

    private fun notifyRefreshListView(entity: IChatEntity?, needScrollBottom: Boolean) {
        entity?.let { chatEntity ->
            mBoolNeedRefresh = true
            // The first entity skips the gift filtering and capacity checks below.
            if (mArrayListIChatEntity.size == 0) {
                mArrayListIChatEntity.add(entity)
                translateIfNeeded(entity)
            } else {
                if ("gift".equals(chatEntity.type, ignoreCase = true)) {
                    if (chatEntity is GiftChatEntity) {
                        // Only gifts with isGroup == 0 are added here. Other gift entities are
                        // dropped unless the list was empty, because the empty-list branch above
                        // adds any entity. Gifts are never translated.
                        if (chatEntity.giftLog?.isGroup == 0) {
                            // Scans newest-first and removes at most one earlier matching gift, so
                            // the new gift takes its place at the end of the list.
                            for (j in mArrayListIChatEntity.size - 1 downTo 0) {
                                val ingGift = mArrayListIChatEntity.get(j)
                                if (isSameUserGiftMsg(ingGift, chatEntity)) {
                                    mArrayListIChatEntity.removeAt(j)
                                    break
                                }
                            }
                            mArrayListIChatEntity.add(chatEntity)
                        }
                    }
                } else {
                    mArrayListIChatEntity.add(chatEntity)
                    translateIfNeeded(entity)
                }
                if (mArrayListIChatEntity.size > MESSAGE_CAPACITY) {
                    // Trims from the front only once the list exceeds MESSAGE_CAPACITY, and then
                    // back down to 100 entries. With 201 entries the loop runs 201 down to 101, so
                    // 101 removals leave the newest 100.
                    for (j in mArrayListIChatEntity.size downTo 101) {
                        mArrayListIChatEntity.removeAt(0)
                    }
                }
            }
        }
        // When no scroll is requested, the list changes but the adapter is not refreshed.
        // mBoolNeedRefresh stays true, so the next doRefreshListView picks the changes up.
        if (needScrollBottom) {
            mHandler.post {
                doRefreshListView()
            }
        }
    }

    private fun translateIfNeeded(entity: IChatEntity) {
        if (entity is RoomTextEntity) {
            // An empty lang counts as unknown ("auto"); TranslateUtil.from needs two characters.
            if (TranslateUtil.from(entity.lang?.ifEmpty { null }) != TranslateUtil.to()) {
                // Senders whose uid is below 1000 are never translated.
                if (!TextUtils.isEmpty("${entity.from_uid}") && entity.from_uid.toInt() < 1000) {
                    return
                }
                if (entity.from_uid == PreferenceManager.instance.userId.toString()) {
                    return
                }
                val content = entity.content
                if (content.isNullOrEmpty()) {
                    return
                }
                if (EmojiUtil.isSingleEmoji(content)) {
                    return
                }
                TranslateUtil.translateText(content, object : ITranslateResult {
                    override fun onTranslateSuccess(translateResult: String) {
                        entity.translateContent = translateResult

                        // Refreshes the row at the current last position once the asynchronous
                        // translation returns.
                        adapter?.notifyItemChanged(mArrayListIChatEntity.size - 1)
                        if (isBottom) {
                            scrollToBottom()
                        }
                    }

                    override fun onError() {

                    }
                })
            }
        }
    }

    private fun doRefreshListView() {
        mBoolRefreshLock = false
        // Pushes data to the adapter only if something changed since the last refresh.
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true
            mBoolNeedRefresh = false
            adapter?.setData(mArrayListIChatEntity)
            adapter?.notifyDataSetChanged()
            if (isBottom && binding.messageListView.layoutManager != null && binding.messageListView.adapter != null) {
                binding.messageListView.layoutManager?.scrollToPosition((binding.messageListView.adapter!!.itemCount - 1))
            }
        }
    }

    /**
     * Both entries must have type "gift", the same uid, toUid and giftId. The comboNew == 0 and
     * combo == 1 condition is checked on msg2, the incoming gift, only.
     */
    private fun isSameUserGiftMsg(msg1: IChatEntity?, msg2: IChatEntity?): Boolean {
        return msg1 != null && msg2 != null
                && msg1.uid == msg2.uid && "gift".equals(msg1.type, true)
                && "gift".equals(msg2.type, true) &&
                ((msg2 as GiftChatEntity).giftLog?.comboNew == 0 && msg2.giftLog?.combo == 1)
                && (msg2.giftLog?.toUid == (msg1 as GiftChatEntity).giftLog?.toUid) &&
                (msg2.giftLog?.giftId == msg1.giftLog?.giftId)
    }

    private fun reset() {
        roomAnnounceContent = null
        mArrayListIChatEntity.clear()
        adapter?.setData(mArrayListIChatEntity)
        adapter?.notifyDataSetChanged()
        scrollToBottom()
        unreadCount = 0
    }

    enum class UIType {
        VIDEO,// 正在视频过程中
        AUDIO,// 正在语音过程中
    }

    companion object {
        /**
         * 视频/语音聊天室中，聊天消息最多添加200条
         */
        const val MESSAGE_CAPACITY = 200
    }
}
