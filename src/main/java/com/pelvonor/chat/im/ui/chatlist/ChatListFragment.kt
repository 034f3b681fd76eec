/*
 * Shows the chat list in a RecyclerView fed by the LiveData from ChatListViewModel. Taps open a
 * screen chosen by chat type, and pin and delete actions go to the view model. Received-message
 * and changed-list bus events, scroll stops and the first list delivery each ask the view model to
 * refresh online state and sync chats. onResume also syncs, and onPause resets refresh. Each
 * delivered list updates the empty view and the adapter, records a row for the guide overlay, and
 * nudges the list when the top chat changes.
 */
package com.pelvonor.chat.im.ui.chatlist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ChatListFragmentBinding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.chat.SystemMessagesActivity
import com.pelvonor.chat.modules.chat.SystemMessagesSubActivity
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.toIntFix
import com.pelvonor.chat.utils.LinearLayoutManagerSmooth
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.guide.GuideUtils
import com.pelvonor.chat.utils.resToString
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.ViewGetter
import com.qw.curtain.lib.shape.RoundShape

class ChatListFragment : Fragment() {

    companion object {
        const val TAG = "ChatListFragment"
    }

    private lateinit var binding: ChatListFragmentBinding
    /**
     * Set by the pin callback when the tapped chat's sort is non-zero. The next non-empty list
     * delivery then jumps to the top and clears it.
     */
    var cancelSort = false
    /**
     * Index in the latest list of the last chat whose uidValue converts to more than 1000. It is
     * not reset between deliveries, and guideChat treats 0 as "nothing to highlight".
     */
    private var userChatPosition: Int = 0
    private val viewModel: ChatListViewModel by viewModels()

    /** 第一个会话，用以计算预览消息被展示时RV的位移距离 **/
    private var firstChat: Chat? = null
    /**
     * Lives on the fragment instance rather than the view, so the extra refresh after the first
     * delivery runs once per instance even if the view is recreated.
     */
    private var firstInto = true

    /** 点击事件 **/
    private val chatClickCallBack = { chat: Chat ->
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Taps do nothing unless the fragment is at least STARTED and attached to an activity.
            activity?.run {
                when (chat.chat_type) {
                    "system" -> {
                        this@ChatListFragment.startActivity(Intent(this, SystemMessagesActivity::class.java))
                    }
                    "anns" -> {
                        //跳转到公告页面
                        H5.notice()
                    }
                    "user" -> {
                        ChatActivity.toChat(this, chat.uidValue, chat.nickname, chat.avatar)
                    }
                    else -> {
                        // Any chat_type other than "system", "anns" and "user" opens the sub-list
                        // screen, passing the type and the nickname as the "type" and "type_name"
                        // extras.
                        val intent = Intent(context, SystemMessagesSubActivity::class.java)
                        intent.putExtra("type", chat.chat_type)
                        intent.putExtra("type_name", chat.nickname)
                        this@ChatListFragment.startActivity(intent)
                    }
                }
            }
        }
    }

    /** 置顶事件回调 **/
    private val chatTopClickCallBack = { chat: Chat ->
        cancelSort = chat.sort != 0
        viewModel.sortChat(chat)
    }

    /** 删除会话/聊天 **/
    private val chatDelClickCallBack = { chat: Chat ->
        viewModel.delChat(chat)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every use of binding, including the public helpers, needs the view to have been created
        // first, or the lateinit access throws.
        binding = ChatListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading layout stays visible until the first accepted list delivery hides it.
        loadingAnim()
        val chatListAdapter = ChatListAdapter(chatClickCallBack, chatTopClickCallBack, chatDelClickCallBack)
        binding.chatList.layoutManager = LinearLayoutManagerSmooth(context)
        binding.chatList.adapter = chatListAdapter
        // Item animations are turned off when the stored isStaffSer value equals "1".
        if (PreferenceManager.getInstance().isStaffSer == "1"){
            binding.chatList.itemAnimator = null
        }

        UploadActionUtils.addAction("message:list", "消息-列表", "click")

        binding.includeEmpty.emptyTitle.text = resToString(R.string.no_more_message_title)

        // 新消息收到
        LiveDataBus.get().with("message_receive", MsgEvent::class.java)
            .observe(viewLifecycleOwner) {
                LoggUtil.logDebug("receiver new message in Conversation List")
                viewModel.refreshOnlineStateAndSyncChats(binding.chatList)
            }

        // 会话列表刷新通知
        LiveDataBus.get().with("message_change", MsgEvent::class.java)
            .observe(viewLifecycleOwner) {
                LoggUtil.logDebug("refresh Conversation List")
                viewModel.refreshOnlineStateAndSyncChats(binding.chatList)
            }

        viewModel.getChatsAndSystem().observe(viewLifecycleOwner) {
            // When OtherUtils.isFastDoubleClick(300) reports true, the whole delivery is dropped.
            // The adapter keeps the previous list and the loading and empty states stay as they
            // were.
            if (OtherUtils.isFastDoubleClick(300)) return@observe
            binding.conversationLoadingLayout.isVisible = false
            it?.apply {
                binding.includeEmpty.emptyLayout.isVisible = isEmpty()
                if (this.isNotEmpty() && cancelSort) {
                    cancelSort = false
                    binding.chatList.scrollToPosition(0)
                }
                try {
                    // The last match wins. For example, uids 5, 1200 and 1300 give position 2.
                    // indexOf returns the first equal element, so a duplicate gives the earlier
                    // index. If anything in the loop throws, the stack trace is printed and the
                    // previous position is kept.
                    for (v in it) {
                        if (v.uidValue.toIntFix() > 1000) {
                            userChatPosition = it.indexOf(v)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                chatListAdapter.setChatList(this)
                // This runs after the adapter gets the new list and compares its head with the
                // first chat of the previous delivery.
                firstItemReplacedScrollDown(this)
                if (firstInto) {
                    firstInto = false
                    viewModel.refreshOnlineStateAndSyncChats(binding.chatList)
                }
            }
            // This covers a null list, where the apply block above is skipped, as well as an empty
            // one.
            if (it.isNullOrEmpty()) binding.includeEmpty.emptyLayout.isVisible = true
        }

        binding.chatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // Online state and chats are refreshed only once scrolling comes to rest, not on
                // each scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) viewModel.refreshOnlineStateAndSyncChats(
                    binding.chatList
                )
            }
        })
    }

    /**
     * Highlights the itemLayout of the row at userChatPosition with a dimmed overlay and a guide
     * view. It does nothing when the layout manager holds fewer than two children, when the
     * position is 0, or when that row or its itemLayout is not found. Any Throwable is printed and
     * swallowed.
     */
    fun guideChat() {
        try {
            if (binding.chatList.layoutManager != null) {
                val linearLayoutManager = binding.chatList.layoutManager!!
                if (linearLayoutManager.childCount > 1) {
                    if (userChatPosition == 0) {
                        return
                    }
                    val targetView = ViewGetter.getFromRecyclerView(binding.chatList, userChatPosition) ?: return
                    val view = targetView.findViewById<View>(R.id.itemLayout) ?: return
                    Curtain(this)
                        .setCurtainColor(ContextCompat.getColor(requireActivity(), R.color.black80))
                        .withShape(
                            view,
                            RoundShape(0f)
                        )
                        .withPadding(view, OtherUtils.dpToPx(8))
                        .setTopView(R.layout.layout_guide_chat_list)
                        .setCallBack(object : Curtain.CallBack {
                            // Tapping the hot area laid over the highlighted row dismisses the
                            // guide. The hand image plays an animated drawable through Fresco.
                            override fun onShow(iGuide: IGuide) {
                                val guideHandGif =
                                    iGuide.findViewByIdInTopView(R.id.guideHandGif) as SimpleDraweeView
                                val vHot =
                                    iGuide.findViewByIdInTopView(R.id.vHot) as View
                                GuideUtils.coverGuide(
                                    view,
                                    vHot,
                                    { iGuide.dismissGuide() }
                                )
                                // A res: URI whose path is the drawable's resource id, which is
                                // the form Fresco uses to load local resources.
                                val uri =
                                    Uri.Builder()
                                        .scheme("res")
                                        .path(
                                            R.drawable.siliao_ss.toString())
                                        .build()
                                val controller: DraweeController =
                                    Fresco.newDraweeControllerBuilder()
                                        .setUri(uri)
                                        .setAutoPlayAnimations(true)
                                        .setOldController(guideHandGif.controller)
                                        .build()
                                guideHandGif.controller = controller
                            }

                            override fun onDismiss(iGuide: IGuide) {

                            }
                        }).show()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only fully visible rows define the range. When none is fully visible, LinearLayoutManager
     * returns NO_POSITION (-1) for both ends, and those values are passed to getUnreadPosition
     * unchanged.
     */
    fun scrollToUnread() {
        val layoutManager = binding.chatList.layoutManager as LinearLayoutManager
        val pos = viewModel.getUnreadPosition(
            layoutManager.findFirstCompletelyVisibleItemPosition(),
            layoutManager.findLastCompletelyVisibleItemPosition()
        )
        binding.chatList.smoothScrollToPosition(pos)
    }

    private fun loadingAnim() {
        binding.conversationLoadingLayout.isVisible = true
        // The loading animation is only loaded while the fragment is attached to an activity.
        activity?.apply { ImageLoader.displayAnimatedWebp(this, R.drawable.webp_loading_colours, binding.conversationLoadingImage) }
    }

    override fun onResume() {
        super.onResume()
        // Chats are synced on every resume, not only on the first.
        viewModel.syncChats()
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetRefresh()
    }

    /**
     * 首个会话被替换时向下位移
     */
    private fun firstItemReplacedScrollDown(list: MutableList<Chat>) {
        // On the first delivery firstChat is null, so the chat is only recorded. Later, if the
        // head's uidValue differs from the previous head's, the list smooth-scrolls by -70dp
        // toward its start. That is 210px at density 3.
        if (list.isEmpty()) return
        val first = list[0]
        firstChat?.apply {
            if (this.uidValue != first.uidValue) {
                binding.chatList.smoothScrollBy(0, -OtherUtils.dpToPx(70))
            }
        }
        firstChat = first
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop() {
        // Jumps straight to the top with no animation, unlike the smooth scrolls used elsewhere.
        binding.chatList.scrollToPosition(0)
    }

}
