/*
 * Shows a live room's chat feed in a RecyclerView sized to a third of the screen height.
 * handleCustomMsg turns each incoming custom message into a chat entity, notifyRefreshListView
 * merges it into mArrayListChatEntity, and doRefreshListView, posted on a main-looper Handler,
 * hands the list to RoomChatMsgListAdapter. The isBottom flag, kept current by the scroll
 * listener, decides whether a new entity is shown and scrolled to at once or only stored while an
 * unread counter grows. The list is trimmed once it passes MESSAGE_CAPACITY, and it is cleared on
 * the first LIVE status after each attach.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.RoomChatMsgListAdapter
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatMessageListNewBinding
import com.pelvonor.chat.refactor.intface.ITranslateResult
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.AwardModel
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.model.Group
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.RoomAnnounceBean
import com.pelvonor.chat.refactor.model.liveentity.AwardChatEntity
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity
import com.pelvonor.chat.refactor.model.liveentity.IChatEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomAnnEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomInEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomTextEntity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.util.EmojiUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.TranslateUtil

import org.json.JSONObject

class LiveRoomMsgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseLiveView(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout directly to this view, so the binding
     * exists before the init block runs.
     */
    private val binding = LayoutAvchatMessageListNewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * All delayed scrolls and posted refreshes go through this main-looper handler, so they run on
     * the UI thread.
     */
    private val mHandler: Handler
    var adapter: RoomChatMsgListAdapter? = null
    /**
     * Holds every entity the view keeps; doRefreshListView and reset pass this list to
     * adapter.setData.
     */
    lateinit var mArrayListChatEntity: ArrayList<IChatEntity>
        private set
    /**
     * Set whenever the list has changed but the adapter has not yet been told; doRefreshListView
     * acts only when it is true and then clears it.
     */
    private var mBoolNeedRefresh = false
    private var mBoolRefreshLock = false
    /**
     * True while the list is scrolled to its end; new messages then refresh and scroll at once,
     * otherwise they only raise unreadCount.
     */
    var isBottom: Boolean = true
        private set
    private var unreadCount: Int = 0

    /**
     * Last announcement text added, used by handleRoomAnn to skip adding the same announcement
     * again.
     */
    private var roomAnnounceContent: String? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Runs reset and the announcement only once per attach, because reset stays true until
     * initListView clears it on the next attach.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        if (status == LiveRoomManager.Status.LIVE && !reset) {
            reset = true
            reset()
            handleRoomAnn()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Called before initListView, which builds the adapter from context.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        // Every attach rebuilds the layout manager, scroll listener and adapter but keeps
        // mArrayListChatEntity, so earlier messages reappear.
        initListView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Message types this view subscribes to; the entity built for each type comes from
     * ChatEntityFactory.
     */
    override fun listenerMessageType(): ArrayList<String> {
        return arrayListOf(
            "system",
            "text",
            "room_in",
            "room_text",
            "gift",
            "draw_log",
            "room_set_shut_up",
            "room_unset_shut_up",
            "room_set_admin",
            "room_unset_admin",
            "bullet",
            "user_fav",
            "end_talk",
        )
    }

    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        LoggUtil.logDebug("LiveRoomMsgView handleCustomMsg: $msgObject type: $type")
        val msgJson = msgObject.toString()
        val data = JSONUtil.fromJSON<ReceiveData>(msgJson, ReceiveData::class.java)
        // The room id comes from to.room_id, or an empty string when it is absent; when the
        // factory returns null the message is dropped.
        ChatEntityFactory.getChatEntity(type, data.to?.room_id.orEmpty(), msgObject.toString())?.let {
            refreshTextListView(it)
        }
    }

    /**
     * Routes outside touch listeners to the inner RecyclerView instead of this container.
     */
    override fun setOnTouchListener(listener: OnTouchListener?) {
        binding.messageListView.setOnTouchListener(listener)
    }

    private var onInterceptTouchListener: OnTouchListener? = null
    fun setOnInterceptTouchListener(listener: OnTouchListener?) {
        onInterceptTouchListener = listener
    }

    /**
     * Lets an external listener take the whole gesture away from the list; a true result from it
     * intercepts, otherwise the default behaviour applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (onInterceptTouchListener?.onTouch(this, ev) == true) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    private var reset = false

    /**
     * Builds an announcement entity from the translated room text and adds it with a forced
     * refresh, but only when the text is non-empty and either no announcement is stored or the
     * stored text differs.
     */
    private fun handleRoomAnn() {
        LiveRoomManager.roomInInfo?.let { roomInInfo ->
            val roomAnnounceBean = RoomAnnounceBean().apply {
                content = TranslateResource.getStringResources(roomInInfo.roomAnn.data.data.text)
            }

            if (!roomAnnounceBean.content.isNullOrEmpty()) {
                if (roomAnnounceContent == null) {
                    roomAnnounceContent = roomAnnounceBean.content
                    notifyRefreshListView(RoomAnnEntity(CommonChatEntity.UIType.VIDEO, roomAnnounceBean), true)
                } else if (roomAnnounceContent != roomAnnounceBean.content) {
                    notifyRefreshListView(RoomAnnEntity(CommonChatEntity.UIType.VIDEO, roomAnnounceBean), true)
                }
            }
        }
    }

    /**
     * Uses isBottom as the force flag. At the bottom the refresh is posted at once; when scrolled
     * up the entity is only stored and unreadCount grows. For example, three messages arriving
     * while scrolled up show the label with " x3", and 120 show " x99+".
     */
    private fun refreshTextListView(iChatEntity: IChatEntity?) {
        notifyRefreshListView(iChatEntity, isBottom)

        if (!isBottom) {
            unreadCount++
        }

        if (unreadCount > 0) {
            binding.textViewUnread.visibility = View.VISIBLE
            val append = StringBuilder().append(TranslateResource.getStringResources(R.string.unread_message))
            val s = if (unreadCount > 99) "99+" else unreadCount.toString()
            binding.textViewUnread.text = append.append(" x").append(s).toString()
        }
    }

    private fun initListView() {
        reset = false
        binding.messageListView.layoutManager = LinearLayoutManager(context)
        binding.messageListView.requestDisallowInterceptTouchEvent(true)
        // Drops the listener from an earlier attach so repeated attaches do not stack listeners.
        scrollListener?.let { binding.messageListView.removeOnScrollListener(it) }
        binding.messageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change first clears isBottom; canScrollVertically(1) being
                // false means nothing lies below, so the view is back at the end and the unread
                // state is cleared.
                isBottom = false
                if (!binding.messageListView.canScrollVertically(1)) {
                    isBottom = true
                    unreadCount = 0
                    binding.textViewUnread.visibility = View.INVISIBLE
                    // Applies changes that were stored while the user was scrolled up.
                    notifyRefreshListView(null, true)
                }
            }
        }.also { scrollListener = it })
        // Tapping the unread label jumps to the newest message and applies pending changes.
        binding.textViewUnread.onClick {
            scrollToBottom()
            notifyRefreshListView(null, true)
        }
        binding.messageListView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        adapter = RoomChatMsgListAdapter(context)
        binding.messageListView.adapter = adapter
        scrollToBottom()
        this.unreadCount = 0
        binding.textViewUnread.visibility = INVISIBLE
        isBottom = true
        // Forces the first refresh so the new adapter receives the list kept from before the
        // attach.
        mBoolNeedRefresh = true
        doRefreshListView()
    }

    /**
     * Resets the unread state immediately, then scrolls after 200 ms through the handler. The
     * target is itemCount - 1, clamped to 0, so 0 or 1 items give position 0 and 5 items give
     * position 4.
     */
    fun scrollToBottom() {
        binding.textViewUnread.visibility = INVISIBLE
        unreadCount = 0
        isBottom = true
        mHandler.postDelayed({
            if (binding.messageListView.adapter != null) {
                val adapter = binding.messageListView.adapter!!
                val lastItemPosImmutable = if (adapter.itemCount - 1 > 0) adapter.itemCount - 1 else 0
                binding.messageListView.smoothScrollToPosition(lastItemPosImmutable)
            }
        }, 200)
    }

    /**
     * Merges one entity into the list using the rules below, then posts a refresh only when
     * isForceScrollToBottom is true; otherwise the change waits in mBoolNeedRefresh until the next
     * refresh.
     */
    private fun notifyRefreshListView(chatEntity: IChatEntity?, isForceScrollToBottom: Boolean) {
        if (chatEntity != null) {
            mBoolNeedRefresh = true
            // With an empty list, the entity is added as it is, without the type rules.
            if (mArrayListChatEntity.isEmpty()) {
                mArrayListChatEntity!!.add(chatEntity)
            } else {
                // The last four entries are the only places where a gift combo can be merged.
                val chatEntity1 = mArrayListChatEntity!![mArrayListChatEntity!!.size - 1]
                val chatEntity2: IChatEntity? =
                    if (mArrayListChatEntity!!.size >= 2) mArrayListChatEntity!![mArrayListChatEntity!!.size - 2] else null
                val chatEntity3: IChatEntity? =
                    if (mArrayListChatEntity!!.size >= 3) mArrayListChatEntity!![mArrayListChatEntity!!.size - 3] else null
                val chatEntity4: IChatEntity? =
                    if (mArrayListChatEntity!!.size >= 4) mArrayListChatEntity!![mArrayListChatEntity!!.size - 4] else null
                // A new room_in replaces a trailing room_in whose room_show_in is 0, so
                // back-to-back joins take a single row.
                if (chatEntity.type == "room_in") {
                    if (chatEntity1.type == "room_in") {
                        val roomInEntity = chatEntity1 as RoomInEntity
                        if (roomInEntity.room_show_in == 0) {
                            mArrayListChatEntity!!.removeAt(mArrayListChatEntity!!.size - 1)
                        }
                    }
                    mArrayListChatEntity!!.add(chatEntity)
                } else if (chatEntity.type == "gift") {
                    // Only gifts whose giftLog has isGroup 0 are kept. A matching combo from the
                    // same sender overwrites the newest match among the last four entries;
                    // otherwise the gift is appended.
                    val giftLog: GiftLog? = (chatEntity as? GiftChatEntity)?.giftLog
                    if (giftLog != null && giftLog.isGroup == 0) {
                        if (isSameUserGiftMsg(chatEntity1, chatEntity)) {
                            mArrayListChatEntity!![mArrayListChatEntity!!.size - 1] = chatEntity
                        } else if (isSameUserGiftMsg(chatEntity2, chatEntity)) {
                            mArrayListChatEntity!![mArrayListChatEntity!!.size - 2] = chatEntity
                        } else if (isSameUserGiftMsg(chatEntity3, chatEntity)) {
                            mArrayListChatEntity!![mArrayListChatEntity!!.size - 3] = chatEntity
                        } else if (isSameUserGiftMsg(chatEntity4, chatEntity)) {
                            mArrayListChatEntity!![mArrayListChatEntity!!.size - 4] = chatEntity
                        } else {
                            mArrayListChatEntity!!.add(chatEntity)
                        }
                    }
                } else if (chatEntity.type == "draw_log") {
                    LogUtils.e("=======礼物中奖消息========")
                    val awardModel: AwardModel? = (chatEntity as? AwardChatEntity)?.awardModel
                    val toid = awardModel?.roomid

                    // Lottery results are kept only when the award's room id equals the current
                    // room id.
                    if (toid == LiveRoomManager.roomId) {
                        mArrayListChatEntity!!.add(chatEntity)
                    }
                } else if (chatEntity.type == "bullet") {
                    mArrayListChatEntity!!.add(chatEntity)
                } else if (chatEntity.type == "end_talk") {
                    // end_talk messages are not shown in the list
                } else {
                    // Other types go before a trailing room_in so the join notice stays last. For
                    // example, [text A, room_in B] plus text C becomes [text A, text C, room_in
                    // B].
                    if (chatEntity1.type == "room_in") {
                        mArrayListChatEntity!!.add(mArrayListChatEntity!!.size - 1, chatEntity)
                    } else {
                        mArrayListChatEntity!!.add(chatEntity)
                    }
                }
                // Past 200 entries, the oldest are removed until 100 remain: a list of 201 loses
                // its first 101 entries.
                if (mArrayListChatEntity!!.size > Companion.MESSAGE_CAPACITY) {
                    while (mArrayListChatEntity!!.size > Companion.MESSAGE_CAPACITY / 2) {
                        mArrayListChatEntity!!.removeAt(0)
                    }
                }
            }
        }
        if (isForceScrollToBottom) {
            mHandler.post {
                this.doRefreshListView()
            }
        }
    }

    private fun translateIfNeeded(chatEntity: IChatEntity) {
        if (chatEntity is RoomTextEntity) {
            if (TranslateUtil.from(chatEntity.lang) == TranslateUtil.to()) {
                return
            } else if (!chatEntity.from_uid.isNullOrEmpty() && chatEntity.from_uid.toInt() < 1000) {
                return
            } else if (chatEntity.from_uid == PreferenceManager.getInstance().userId.toString()) {
                return
            } else if (chatEntity.content.isNullOrEmpty()) {
                return
            } else if (EmojiUtil.isSingleEmoji(chatEntity.content)) {
                return
            }
            // 进行翻译
            TranslateUtil.translateText(chatEntity.content, object : ITranslateResult {
                override fun onTranslateSuccess(translateResult: String) {
                    chatEntity.translateContent = translateResult
                    adapter?.notifyItemChanged(mArrayListChatEntity.size - 1)
                    if (isBottom) {
                        scrollToBottom()
                    }
                }

                override fun onError() {
                }
            })
        }
    }

    /**
     * Does nothing unless a change is pending. Otherwise it hands over the full list, notifies a
     * full data change and, when at the bottom, jumps to the last item without animation.
     */
    private fun doRefreshListView() {
        mBoolRefreshLock = false
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true
            mBoolNeedRefresh = false
            adapter?.setData(mArrayListChatEntity)
            adapter?.notifyDataSetChanged()
            if (isBottom && binding.messageListView.layoutManager != null && binding.messageListView.adapter != null) {
                binding.messageListView.layoutManager!!
                    .scrollToPosition(binding.messageListView.adapter!!.itemCount - 1)
            }
        }
    }

    /**
     * True only when both entities are gifts (case-insensitive), pass the uid comparison, the new
     * gift has comboNew 0 and combo 1, and both share the same toUid and giftId.
     */
    private fun isSameUserGiftMsg(msg1: IChatEntity?, msg2: IChatEntity?): Boolean {
        return if (msg1 != null
            && msg2 != null
            && msg1.uid === msg2.uid
            && msg1.type.equals("gift", ignoreCase = true)
            && msg2.type.equals("gift", ignoreCase = true)
        ) {
            val giftMsg2 = msg2 as GiftChatEntity
            if (giftMsg2.giftLog?.comboNew != 0) {
                return false
            } else if (giftMsg2.giftLog?.combo != 1) {
                return false
            } else if (giftMsg2.giftLog?.toUid != (msg1 as GiftChatEntity).giftLog?.toUid) {
                return false
            } else {
                return giftMsg2.giftLog?.giftId == msg1.giftLog?.giftId
            }
        } else {
            return false
        }
    }

    private fun isGroupSame(groupList1: List<Group>, groupList2: List<Group>): Boolean {
        if (groupList1.size == groupList2.size) {
            for (group in groupList2) {
                if (!groupList1.contains(group)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Clears the stored announcement and every message, pushes the empty list to the adapter and
     * scrolls to the bottom, so the next handleRoomAnn adds the announcement again.
     */
    private fun reset() {
        roomAnnounceContent = null
        mArrayListChatEntity.clear()
        adapter?.setData(mArrayListChatEntity)
        adapter?.notifyDataSetChanged()
        scrollToBottom()
        unreadCount = 0
    }

    companion object {
        /**
         * Upper bound on kept entries; crossing it trims the list to half this value.
         */
        const val MESSAGE_CAPACITY: Int = 200
    }

    /**
     * Runs after the property initializers, so binding is ready. The list height is a third of the
     * screen, for example 800 px on a 2400 px screen.
     */
    init {
        mHandler = Handler(Looper.getMainLooper())
        mArrayListChatEntity = ArrayList()
        isBottom = true
        // The message list takes a third of the screen height
        val layoutParams = binding.messageListView.layoutParams
        layoutParams.height = ScreenUtil.getScreenHeight() / 3
        binding.messageListView.setLayoutParams(layoutParams)
    }
}
