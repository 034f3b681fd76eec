/*
 * Shows the chat list from ChatListViewModel's chatsAggregation in a RecyclerView, with a menu
 * dialog that deletes all chats or marks them all read through NewsViewModel. canSetChatList gates
 * the observer. Opening a chat clears it, so lists emitted meanwhile are not applied. It is set
 * again on onStart, when scrolling settles and before either menu action. After each applied list,
 * and on every resume, online state and sync are refreshed for the RecyclerView.
 */
package com.pelvonor.chat.modules.news

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityInterestToYouBinding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.ui.chatlist.ChatListViewModel
import com.pelvonor.chat.modules.news.adapter.InterestToYouAdapter
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class InterestToYouActivity : RootActivity() {

    private lateinit var binding: ActivityInterestToYouBinding
    private lateinit var menuListDialog: ChatMenuListDialog
    private lateinit var interestToYouAdapter: InterestToYouAdapter
    private val viewModelNews: NewsViewModel by viewModels()
    private val viewModelChatList: ChatListViewModel by viewModels()
    /**
     * While false, lists from chatsAggregation are dropped and the adapter keeps its current rows.
     */
    private var canSetChatList = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterestToYouBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(StatusBarIconAndTextStyle.DARK)
        initView()
        initData()
    }

    private fun initView() {
        // Sets the title's top margin to the status bar height so it sits below the status bar.
        binding.title.layoutParams = (binding.title.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtil.getStatusBarHeight()
        }
        binding.backBtn.clickWithTrigger {
            onBackPressed()
        }
        menuListDialog = ChatMenuListDialog(
            {
                // Re-enabled first so the list produced by the delete reaches the adapter.
                canSetChatList = true
                viewModelNews.delAllChats()
            },
            {
                canSetChatList = true
                viewModelNews.readAllChat()
            }
        )
        binding.chatMenu.clickWithTrigger {
            // Skips show() while this dialog fragment is already added, so a second tap does not
            // add it twice.
            if (menuListDialog.isAdded) return@clickWithTrigger
            menuListDialog.show(supportFragmentManager, "ChatMenuListDialog")
        }
        binding.title.setOnClickListener {
            // Scrolls to the top only when OtherUtils.isFastDoubleClick(300) is true for this tap.
            if (OtherUtils.isFastDoubleClick(300)) {
                binding.rvChatList.smoothScrollToPosition(0)
            }
        }
        binding.rvChatList.let { rv ->
            rv.layoutManager = LinearLayoutManager(this)
            // On an item tap the row's unread count is zeroed locally and redrawn. Updates are
            // then blocked before ChatActivity opens, so the edited row is not replaced until
            // onStart or an idle scroll re-enables them.
            interestToYouAdapter = InterestToYouAdapter(
                itemListener = { pos, item ->
                    item.unreads = 0
                    interestToYouAdapter.notifyItemChanged(pos)
                    canSetChatList = false
                    ChatActivity.toChat(
                        this,
                        item.uidValue,
                        item.nickname,
                        item.avatar
                    )
                },
                refresh = {}
            )
            rv.adapter = interestToYouAdapter
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Once scrolling has stopped, list updates may change rows again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        canSetChatList = true
                    }
                }
            })
        }
    }
    private fun initData() {
        viewModelChatList.chatsAggregation.observe(this) { chats ->
            if (canSetChatList) {
                binding.conversationLoadingLayout.visibility = View.GONE
                // A null list leaves the adapter and empty view untouched, though the loading
                // layout is still hidden.
                if (chats != null) {
                    binding.includeEmpty.emptyLayout.visibility =
                        if (chats.isEmpty()) View.VISIBLE else View.GONE
                    interestToYouAdapter.setChatList(chats)
                    // Runs only after an accepted, non-null list.
                    viewModelChatList.refreshOnlineStateAndSyncChats(binding.rvChatList)
                }
            }
        }
    }

    private fun loadingAnim() {
        // Shows the loading layout and plays the animated WebP in its image view.
        binding.conversationLoadingLayout.visibility = View.VISIBLE
        ImageLoader.displayAnimatedWebp(
            this,
            R.drawable.webp_loading_colours,
            binding.conversationLoadingImage
        )
    }

    override fun onStart() {
        super.onStart()
        // Set before the observer becomes active again, so the list it then receives is shown.
        canSetChatList = true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, even when no new list is emitted.
        viewModelChatList.refreshOnlineStateAndSyncChats(binding.rvChatList)
    }
}
