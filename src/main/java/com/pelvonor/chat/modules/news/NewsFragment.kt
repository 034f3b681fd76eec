/*
 * NewsFragment is the message tab screen: a pager of chat-list pages, a header of shortcuts, a
 * rotating notice banner, a pinned announcement and a toggle for receiving mass messages.
 * onCreateView inflates the binding only once and then reuses it. The first onResume calls load(),
 * which wires the listeners, the pager and the observers; later resumes only re-observe when the
 * view lifecycle owner has changed. Every resume calls loadData(), whose user/info response fills
 * the announcement, the header and isFree, the setting that putGetMassMsg() later flips. The skin
 * LiveData decides whether loadNoticeList() runs, and that method feeds the main-thread handler
 * that cycles the banner.
 */
package com.pelvonor.chat.modules.news

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.post
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentNewsBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.ui.chatlist.ChatListFragment
import com.pelvonor.chat.model.Msg_top_ann
import com.pelvonor.chat.model.NoticeList
import com.pelvonor.chat.modules.drift_bottle.BottleActivity
import com.pelvonor.chat.modules.index.dating.MatchActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.news.adapter.RecommendAnchorAdapter
import com.pelvonor.chat.modules.news.adapter.RecommendAnchorData
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.model.UserSetting
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger
import java.util.ArrayList
import org.json.JSONObject

class NewsFragment : BaseFragment() {
    companion object {
        /**
         * What code of the main-thread handler's message that shows the next notice title; the
         * same code is used to queue the message and to cancel it.
         */
        const val NOTICE_MESSAGE_CODE = 10001
    }

    private lateinit var binding: FragmentNewsBinding
    private lateinit var menuListDialog: ChatMenuListDialog
    /**
     * Set after the first onCreateView, so later calls return the same root instead of inflating
     * again, and the switcher factory and animations are set only once.
     */
    private var isCreateView = false
    /**
     * Mass-message setting: -1 until loadData() reads user_setting, above 0 means on (icon
     * btn_xx_qlt), 0 means off (btn_xx_mdr). The chatStatus click refuses to toggle while it is
     * -1.
     */
    private var isFree = -1
    /**
     * Pager pages keyed by position; Adapter reads it for both getItem and getCount, so the page
     * count is the number of entries put here.
     */
    private val fragments: SparseArray<Fragment> = SparseArray<Fragment>(2)
    private var onResumeFirst = true
    /**
     * The viewLifecycleOwner that observe() last registered with; onResume compares it so
     * observers are added again after the view has been recreated.
     */
    private var observeOwner: LifecycleOwner? = null
    private var avatarAnimator: ValueAnimator? = null
    /**
     * Count of titles shown so far; taking it modulo the list size picks the next one, e.g. with 3
     * notices, index 4 shows the title at position 1.
     */
    private var noticeIndex = 0
    private val noticeList = mutableListOf<NoticeList.Ann>()
    /**
     * Each NOTICE_MESSAGE_CODE message shows one title, advances the index and queues the next
     * message 6000 ms later, so titles rotate every 6 s. The message is only sent after
     * loadNoticeList() has filled noticeList.
     */
    private val handle = Handler(Looper.getMainLooper()) {
        if (it.what == NOTICE_MESSAGE_CODE) {
            binding.noticeSwitcher.setText(noticeList[noticeIndex % noticeList.size].title)
            noticeIndex++
            it.target.removeMessages(NOTICE_MESSAGE_CODE)
            it.target.sendEmptyMessageDelayed(NOTICE_MESSAGE_CODE, 6000)
        }
        return@Handler true
    }
    private var scaleAnimSet: AnimatorSet? = null
    /**
     * Set by the close button; observe() checks it, so a later skin update cannot fetch and show
     * the banner again while this fragment lives.
     */
    private var noticeClosed = false
    /**
     * Pixel width of one tab step for the indicator; onPageScrolled multiplies it by the scroll
     * position.
     */
    private val tx = OtherUtils.dpToPx(84)
    /**
     * Last announcement with an id above 0 from loadData(); its type_id is opened on click, and
     * the click does nothing while this is null.
     */
    private var msgTopAnn: Msg_top_ann? = null
    private val avatarList = mutableListOf<View>()
    private val viewModel by viewModels<NewsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!isCreateView) {
            binding = FragmentNewsBinding.inflate(inflater, container, false)
            // The switcher asks this factory for each child it needs; every child is a
            // single-line, white, 12dp text that fills the switcher and is cut with an ellipsis at
            // the end.
            binding.noticeSwitcher.setFactory {
                val textView = TextView(requireContext())
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                textView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.isSingleLine = true
                textView.ellipsize = TextUtils.TruncateAt.END
                return@setFactory textView
            }
            // A new title slides in from the bottom while the old one leaves at the top.
            binding.noticeSwitcher.setInAnimation(requireContext(), R.anim.bottom_in)
            binding.noticeSwitcher.setOutAnimation(requireContext(), R.anim.top_out)
        }

        isCreateView = true
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The page key is set on every resume, not only the first.
        PageMappingManager.setStringPageKey("chat/list")
        // Listeners and the pager are set up only on the first resume, observers once per view. The
        // user info below is refreshed on every resume.
        if (onResumeFirst) {
            onResumeFirst = false
            load()
        } else if (observeOwner != viewLifecycleOwner) {
            observe()
        }
        // Runs on every resume, so the guide position and the user/info data are refreshed each
        // time the tab comes back.
        updateMsgGuideView()
        loadData()
        activity?.let {
            if (it is MainActivity) {
                // The nearby count is copied from MainActivity here; setNearCount() updates it at
                // other times.
                binding.tvPeople.text = it.nearCount.toString()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        scaleAnimSet?.pause()
        avatarAnimator?.pause()
    }

    override fun onDestroyView() {
        // Stops the rotation so the handler no longer sets text on the switcher of a destroyed
        // view; loadNoticeList() starts it again with a fresh message.
        handle.removeMessages(NOTICE_MESSAGE_CODE)
        super.onDestroyView()
    }

    fun setNearCount(nearCount: String) {
        // Needs the binding, so it must only be called after onCreateView has run.
        binding.tvPeople.text = nearCount
    }

    //top_info 里面的信息
    data class MsgTabTopInfo(
        var type: String,
        var numbers: String,
        var title: String,
        var intro: String,
        var user_list: ArrayList<UserList>
    ) {
        /**
         * The avatar is a path passed through OtherUtils.getFileUrl before loading.
         */
        data class UserList(
            var avatar: String
        )
    }

    /**
     * One-time wiring of the header, the pager and the list; later resumes skip it, so any
     * listener added here is added only once.
     */
    private fun load() {
        // Removing the listener before adding it keeps it from being registered twice.
        binding.viewPager.removeOnLayoutChangeListener(onLayoutChangeListener)
        binding.viewPager.addOnLayoutChangeListener(onLayoutChangeListener)
        val layoutParams = binding.topSpace.layoutParams
        // Sizes the top spacer to the status bar height so the header sits below it.
        layoutParams.height = OtherUtils.getStatusBarHeight(context)
        binding.topSpace.layoutParams = layoutParams
        binding.tvPeople.typeface = FontsUtil.getDINCondensedBoldWoff()
        binding.chatStatus.setOnClickListener {
            if (isFree == -1) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.chat_status_error))
            } else {
                putGetMassMsg()
            }
        }
        // Only acts while the chat list page (index 0) is shown.
        binding.clearAll.clickWithTrigger(1000) {
            if (binding.viewPager.currentItem == 0) {
                cleanMessage()
            }
        }
        binding.msgTopAnnLayout.setOnClickListener {
            msgTopAnn?.let { msgTopAnn ->
                H5.url(msgTopAnn.type_id)
            }
        }
        binding.msgTopAnnCloseBtn.setOnClickListener {
            val localId = PreferenceManager.getInstance().userId
            // Stores the hidden state for the current user and announcement id; loadData() checks
            // the same pair before showing the announcement again.
            PreferenceManager.getInstance().setMsgTopNotifyVisibility(
                localId, PreferenceManager.getInstance().getMsgTopNotifyId(localId), false
            )
            binding.msgTopAnnLayout.visibility = View.GONE
        }
        // 关闭聊天页滚动悬浮窗
        binding.noticeClose.setOnClickListener {
            // The flag is set before the banner is hidden so the skin observer will not bring it
            // back.
            noticeClosed = true
            handle.removeMessages(NOTICE_MESSAGE_CODE)
            binding.noticeLayout.visibility = View.GONE
        }
        // 聊天页面悬浮窗
        binding.noticeSwitcher.setOnClickListener { H5.notice() }
        // 速配icon
        binding.ivSppp.setOnClickListener {
            UploadActionUtils.addAction(
                "message:top_luck_recommend_join",
                "消息-缘分匹配-顶部-进入",
                "click"
            )
            // The action is logged before the match screen opens.
            startActivity(Intent(activity, MatchActivity::class.java))
        }
        //漂流瓶icon
        binding.ivPlp.setOnClickListener {
            UploadActionUtils.addAction(
                "message:bottle_join",
                "消息-漂流瓶-进入",
                "click"
            )
            BottleActivity.toBottle(requireContext())
        }
        binding.tab1.setOnClickListener { binding.viewPager.setCurrentItem(0, true) }
        binding.tab2.setOnClickListener { binding.viewPager.setCurrentItem(1, true) }

        //聊天列表
        fragments.put(0, ChatListFragment())
        // The listener moves the indicator and restyles the tabs for each page change.
        binding.viewPager.addOnPageChangeListener(OnPageChangeListener())
        // With this behavior only the shown page reaches RESUMED; other pages stop at STARTED.
        val adapter = Adapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        binding.viewPager.setAdapter(adapter)

        // The first callback asks to clear the chat list through the confirm dialog, the second
        // marks all chats read through the view model.
        menuListDialog = ChatMenuListDialog({
            // 【清空聊天记录】
            cleanMessage()
        }, {
            //  【全部已读】
            viewModel.readAllChat()
        })

        binding.chatMenu.clickWithTrigger {
            // The isAdded check keeps the dialog from being shown twice when the button is tapped
            // again.
            if (!menuListDialog.isAdded) {
                menuListDialog.show(childFragmentManager, "ChatMenuListDialog")
            }
        }
        binding.interestLayout.clickWithTrigger {
            activity?.let { activity ->
                H5.aggregate(activity)
            }
        }

        binding.tvBtnShow.clickWithTrigger {
            activity?.let { activity ->
                H5.aggregate(activity)
            }
        }

        observe()

        //推荐约会主播
        binding.rvRecommendAnchor.apply {
            // A horizontal list whose data comes from getRecommendAnchorList().
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false)
            this.adapter = recommendAnchorAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
    }
    /**
     * Records the owner it registers with, so onResume can tell when a new view needs observers.
     * From the skin's message page, the interest layout is hidden when the first list entry's
     * is_show is not 1, and is never shown again here. The first top_bar entry decides whether the
     * notice list is fetched; a missing bar, a hidden bar or a closed banner hides the notice
     * layout instead.
     */
    private fun observe() {
        observeOwner = viewLifecycleOwner
        SystemSkinHelper.getSystemSkinModeLiveData().observe(viewLifecycleOwner) {
            it?.pages?.message?.let { message ->
                if (message.list.isNotEmpty() && message.list[0].is_show != 1) {
                    binding.interestLayout.visibility = View.GONE
                }
                // 公告配置
                if (message.top_bar?.isNotEmpty() == true) {
                    val bar = message.top_bar!![0]
                    if (!noticeClosed && bar.is_show == 1) {
                        loadNoticeList()
                    } else {
                        binding.noticeLayout.visibility = View.GONE
                    }
                } else {
                    binding.noticeLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only forwards the call while page 0 is shown; any exception, such as the binding not yet
     * being set, is printed rather than thrown.
     */
    fun scrollToTop() {
        try {
            if (binding.viewPager.currentItem == 0) {
                (fragments[0] as ChatListFragment).scrollToTop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same guard as scrollToTop(), forwarding to the chat list's scrollToUnread().
     */
    fun scrollToUnread() {
        try {
            if (binding.viewPager.currentItem == 0) {
                (fragments[0] as ChatListFragment).scrollToUnread()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the pager's position again each time its layout changes, so the guide overlay
     * follows it.
     */
    private val onLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        updateMsgGuideView()
    }

    private fun cleanMessage() {
        // Shows a confirm dialog; only its yes button calls viewModel.delAllChats().
        PopConfirmView.getInstance()
            .setText(TranslateResource.getStringResources(R.string.clean_chat_list))
            .setTitle(TranslateResource.getStringResources(R.string.clean_chat_list))
            .isCancelOut(false)
            .setYesClickListener(View.OnClickListener { viewModel.delAllChats() })
            .show(context)
    }

    fun showTabMsgGuide() {
        // Volley sends this as a GET because the body is null. The guide is shown only when the
        // response has no error code and its show_tab_msg_guide field is exactly "1".
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("show_tab_msg_guide"), null, { response ->
            if (!MySingleton.showErrorCode(activity, response) && response.has("show_tab_msg_guide")
                && response.optString("show_tab_msg_guide") == "1") {
                showMsgGuideView()
            }
        }, { error -> MySingleton.showVolleyError(activity, error) })
        // Sets a 5000 ms timeout with 3 retries and a backoff multiplier of 1.0.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun showMsgGuideView() {
        // Waits 500 ms, then starts the guide only if page 0 is still shown.
        binding.viewPager.postDelayed({
            if (binding.viewPager.currentItem == 0) {
                (fragments[0] as ChatListFragment).guideChat()
            }
        }, 500)
    }

    private fun updateMsgGuideView() {
        // Posting waits until the pager is laid out, so its y value is final when passed to
        // MainActivity.
        binding.viewPager.post {
            (activity as MainActivity?)?.updateMsgGuideView(binding.viewPager.y.toInt())
        }
    }

    fun loadData() {
        // A single request asks for several info blocks; each known key in the response is handled
        // on its own, and keys that are missing are skipped.
        post("user/info")
            .addParam("infos","msg_top_ann|user_setting|top5")
            .start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val response = JSONObject(it.responseData)
                response.takeIf { it.has("msg_top_ann") }?.let {
                    val msgTopAnn1 = JSONUtil.fromJSON(it.optString("msg_top_ann"), Msg_top_ann::class.java)
                    // Only an id above 0 is accepted. It is saved as the user's current
                    // announcement id, and its stored visibility is then checked before the layout
                    // is shown.
                    if (msgTopAnn1 != null && msgTopAnn1.id > 0) {
                        msgTopAnn = msgTopAnn1
                        val localId = PreferenceManager.getInstance().userId
                        PreferenceManager.getInstance().setMsgTopNotifyId(localId, msgTopAnn1.id)
                        if (PreferenceManager.getInstance().getMsgTopNotifyVisibility(localId, PreferenceManager.getInstance().getMsgTopNotifyId(localId))) {
                            binding.msgTopAnnLayout.visibility = View.VISIBLE
                            binding.tvMsgTopAnn.text = msgTopAnn1.content
                        }
                    }
                }
                response.takeIf { it.has("user_setting") }?.let {
                    val userSetting = JSONUtil.fromJSON(it.optString("user_setting"), UserSetting::class.java)
                    // Reads the mass-message flag that the chatStatus toggle works from, and sets
                    // the icon to match.
                    isFree = userSetting.get_mass_msg
                    binding.ivChatStatus.setImageResource(if (userSetting.get_mass_msg > 0) R.drawable.btn_xx_qlt else R.drawable.btn_xx_mdr)
                }
                response.takeIf { it.has("msg_tab_top_info") }
                    ?.let {
                        JSONUtil.fromJson2List(
                            it.optString("msg_tab_top_info"), MsgTabTopInfo::class.java
                        ).takeIf { it.isNotEmpty() }?.let {
                            for (tabTopInfo in it) {
                                // Only "dating" entries fill the header. Up to three avatars are
                                // set, so a list of two leaves the third avatar as it was.
                                if (tabTopInfo.type == "dating") {
                                    binding.tvTitle.text = tabTopInfo.title
                                    binding.tvIntro.text = tabTopInfo.intro
                                    if (tabTopInfo.user_list.size > 0) {
                                        binding.sdvAvatar1.setImageURI(OtherUtils.getFileUrl(tabTopInfo.user_list[0].avatar))
                                    }
                                    if (tabTopInfo.user_list.size > 1) {
                                        binding.sdvAvatar2.setImageURI(OtherUtils.getFileUrl(tabTopInfo.user_list[1].avatar))
                                    }
                                    if (tabTopInfo.user_list.size > 2) {
                                        binding.sdvAvatar3.setImageURI(OtherUtils.getFileUrl(tabTopInfo.user_list[2].avatar))
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    private fun getAggregate() {
        val request = post("chat/unread")
        request.addParam("created_in", "chat_relation_type_aggregate")
        request.start { }
    }

    private fun putGetMassMsg() {
        // The local value shadows the field and holds the state before the request. The request
        // sends its opposite: when isFree is 1 it sends value=0, and only on success is the field
        // set to 0 and the icon changed to btn_xx_mdr. On failure the field stays as it was.
        val isFree = this.isFree > 0
        val request = JsonObjectRequest(
            ApiUtils.getApiUserSettingCreate("&key=get_mass_msg&value=" + if (isFree) "0" else "1"),null,
            { response ->
                if (!MySingleton.showErrorCode(activity, response)) {
                    this.isFree = if (!isFree) 1 else 0
                    binding.ivChatStatus.setImageResource(if (this.isFree > 0) R.drawable.btn_xx_qlt else R.drawable.btn_xx_mdr)
                } else {
                    ToastUtils.showToast(TranslateResource.getStringResources(R.string.chat_status_error))
                }
            },
            { error ->
                MySingleton.showVolleyError(activity, error)
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.chat_status_error))
            })
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    inner class OnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Moves the indicator by tx times the scroll position plus its offset; e.g. halfway
            // from page 0 to page 1 with tx at 84dp, the indicator sits at 42dp.
            binding.indicator.translationX = tx * position + tx * positionOffset
        }

        override fun onPageSelected(position: Int) {
            pageSelected(position)
        }

        private fun pageSelected(position: Int) {
            // Page 0 bolds the first tab and shows the status and clear buttons. Other pages hide
            // those buttons with INVISIBLE, which keeps their layout space.
            if (position == 0) {
                binding.tab1.setTextColor(ResourcesCompat.getColor(resources, R.color.news_fragment_tab_color_selected, null))
                binding.tab2.setTextColor(ResourcesCompat.getColor(resources, R.color.news_fragment_tab_color_unselected, null))
                binding.tab1.setTypeface(null, Typeface.BOLD)
                binding.tab2.setTypeface(null, Typeface.NORMAL)
                binding.chatStatus.visibility = View.VISIBLE
                binding.clearAll.visibility = View.VISIBLE
            } else {
                binding.tab1.setTextColor(ResourcesCompat.getColor(resources, R.color.news_fragment_tab_color_unselected, null))
                binding.tab2.setTextColor(ResourcesCompat.getColor(resources, R.color.news_fragment_tab_color_selected, null))
                binding.tab1.setTypeface(null, Typeface.NORMAL)
                binding.tab2.setTypeface(null, Typeface.BOLD)
                binding.chatStatus.visibility = View.INVISIBLE
                binding.clearAll.visibility = View.INVISIBLE
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    inner class Adapter(val fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size()
        }
    }

    private fun loadNoticeList() {
        // Fetches the notice list with infos=anns. A non-empty result shows the banner, drops any
        // pending message, replaces the list, resets the index and sends a message right away, so
        // the first title appears at once and the next after 6 s. An empty result or a request
        // error hides the banner.
        Requester.post("user/info", "anns")
            .addParam("infos","anns")
            .start(NoticeList::class.java) { result ->
            if (result.requestErrorCode == ErrorCode.NO_ERROR) {
                val noticeList1 : NoticeList = result.parsedData
                val annList1 = noticeList1.anns
                if (!annList1.isNullOrEmpty()) {
                    binding.noticeLayout.visibility = View.VISIBLE
                    handle.removeMessages(NOTICE_MESSAGE_CODE)
                    noticeList.clear()
                    noticeList.addAll(annList1)
                    noticeIndex = 0
                    handle.sendEmptyMessage(NOTICE_MESSAGE_CODE)
                } else {
                    binding.noticeLayout.visibility = View.GONE
                }
            } else {
                binding.noticeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 推荐约会主播
     * */
    private val recommendAnchorAdapter = RecommendAnchorAdapter()
    /**
     * A successful response replaces all adapter items with the new data and redraws the list; an
     * error leaves the previous items in place.
     */
    fun getRecommendAnchorList() {
        post("user/dating-top5")
            .start(RecommendAnchorData::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                recommendAnchorAdapter.datas.clear()
                recommendAnchorAdapter.datas.addAll(it.parsedData.data)
                recommendAnchorAdapter.notifyDataSetChanged()
            }
        }
    }
}
