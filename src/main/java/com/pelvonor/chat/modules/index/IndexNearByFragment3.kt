/*
 * Shows nearby users in tabs, as two-column cards or as a vertical list, and lets the user pick up
 * to 20 of them for a group text, photo or video message. load reads the tabs from the fragment
 * arguments, and setTabs starts the tab marked pick "1" through onTabChanged and refreshData.
 * refreshData shows that tab's cached rows or asks getDataFromServer for a page. Each response is
 * merged into cacheDatas for its tab and copied into datas, which both adapters read, while
 * cachePages holds the page number per tab and steps back when a request fails. In selection mode
 * the chosen users gather in selectedItems, and onSend or onActivityResult hand them to
 * MassMessagingDialogFragment, whose success callback reloads page 1.
 */
package com.pelvonor.chat.modules.index

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndexNearBy3Binding
import com.pelvonor.chat.databinding.ItemIndexNearBy2Binding
import com.pelvonor.chat.databinding.ItemIndexNearByBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.vo.MessageSendCreateIn
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.index.adapter.NearByTabAdapter
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.massmessaging.MassMessagingDialogFragment
import com.pelvonor.chat.modules.massmessaging.MassMessagingResultCallBack
import com.pelvonor.chat.modules.me.PhotoListActivity
import com.pelvonor.chat.modules.me.VideoListActivity
import com.pelvonor.chat.modules.widgets.PromptDialog
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.model.VoiceSign
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToString
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.ViewGetter
import com.qw.curtain.lib.shape.CircleShape
import java.util.ArrayList
import org.json.JSONObject

@Suppress("ResourceAsColor", "DEPRECATION")
class IndexNearByFragment3 : BaseFragment() {

    companion object {
        /**
         * Request codes that tell onActivityResult which screen returned: the photo picker, the
         * video picker, or the chat screen opened by cityHitOn.
         */
        private const val REQUEST_CODE_PHOTO_LIST = 1
        private const val REQUEST_CODE_VIDEO_LIST = 2
        private const val REQUEST_CODE_ACCOST = 3
    }

    /**
     * Inflated once in onCreateView and reused for every later view; refreshData checks
     * isInitialized before touching it.
     */
    private lateinit var binding: FragmentIndexNearBy3Binding

    /**
     * Taken from the "card_near" argument; it picks CardNearAdapter on a 2-column grid over
     * NearListAdapter3, the browse labels sent after each load, and the CreateInType passed by
     * cityHitOn.
     */
    private var cardNear = false

    /**
     * Makes load run only once per fragment instance, even if onActivityCreated is called again
     * for a new view.
     */
    private var onActivityCreated = false

    private var isCreateView = false

    /**
     * Built in initView, so it is null until the first onCreateView; setTabs reaches it through
     * safe calls.
     */
    private var tabLayoutAdapter: NearByTabAdapter? = null

    /**
     * The same list instance is handed to NearByTabAdapter, so setTabs changes what the tab strip
     * shows by filling this list and notifying the adapter.
     */
    private val tabs = mutableListOf<SystemSkinModel.Menu.Children>()

    /**
     * Name of the tab being shown; it is the key for cacheDatas and cachePages, and it decides
     * whether a server response is copied into datas.
     */
    private var currentType = ""
    private var currentMass = ""
    /**
     * Side length in pixels of the square card avatar: half of the screen width minus 28dp. With a
     * 1080px-wide screen at 3x density it is (1080 - 84) / 2 = 498.
     */
    private var avatarSize = 0

    /**
     * Filled from the "middle_bar" argument. Only element 0 is read: its label and icon dress the
     * mass button, and its is_show() value decides whether selection is allowed.
     */
    private val middleBar = mutableListOf<SystemSkinModel.TopBar>()

    /**
     * The rows the current adapter binds. It is always rebuilt from a cacheDatas list, never
     * appended to by paging directly.
     */
    private val datas = mutableListOf<NearListModel.NearBean>()

    /**
     * Rows gathered so far for each tab name, across all the pages loaded since that tab's last
     * page-1 load.
     */
    private val cacheDatas = mutableMapOf<String, MutableList<NearListModel.NearBean>>()
    /**
     * Page number that getDataFromServer will request next for each tab. Pull-to-refresh,
     * back-to-top and massRefreshData reset it to 1, load-more raises it, and a failed request
     * lowers it again.
     */
    private val cachePages = mutableMapOf<String, Int>()

    /**
     * Switched by clickMassView and set back to 0 by resetMassView; both adapters read it on bind
     * to show the checkbox or the fav button.
     */
    private var massViewState = 0 // 0 正常 1 选中要群发的人

    /**
     * Text shown on the mass button outside selection mode. It defaults to a string resource and
     * is replaced in load by middleBar[0].style.label when that is present.
     */
    private var massText = ""

    /**
     * Animated image that Fresco plays on rows whose user is in a room; NearListAdapter3 builds a
     * controller for it with autoplay.
     */
    private val livingAnimationUri: Uri = Uri.Builder().scheme("res").path("2131233434").build()

    /**
     * Handler for the "room_user_level_up" message: it ignores the payload and reloads the system
     * skin from the server.
     */
    @SuppressLint("CheckResult")
    private val msgReceiver = { _: String, _: String, _: JSONObject ->
        SystemSkinHelper.getSystemSkinByServer({ })
        true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is inflated only on the first call. Later calls return the same root view,
        // and the receiver is registered again on every call.
        if (!isCreateView) {
            // Computed here once and again in onConfigurationChanged; CardNearAdapter and
            // CardNearVH read it for every avatar.
            avatarSize = (OtherUtils.getScreenWidth(requireContext()) - OtherUtils.dpToPx(28)) / 2
            binding = FragmentIndexNearBy3Binding.inflate(inflater, container, false)
            massText = TranslateResource.getStringResources(R.string.send_by_multi)
            initView()
        }
        // Pairs with the unRegisterMsgReceiver call in onDestroyView.
        MsgCenter.registerMsgReceiver(msgReceiver, "room_user_level_up")
        isCreateView = true
        return binding.root
    }

    override fun setPageMapping() {
        PageMappingManager.setPageMapping(this.javaClass.simpleName)
    }

    /**
     * Only clears isFirst; nothing else happens on resume.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    private var isFirst = true

    /**
     * Wraps updateNearCount so it can be posted to a Handler or a view.
     */
    private val nearCountRunnable = Runnable { updateNearCount() }

    /**
     * Fetches the user's nearby count, stores it in PreferenceManager even when it is empty, and
     * passes it to MainActivity only when it is non-empty. Network errors are ignored.
     */
    private fun updateNearCount() {
        val jsonObjectRequest = JsonObjectRequest(ApiUtils.getApiUserInfo("near_count"), null, Response.Listener { jsonObject ->
            if (!MySingleton.showErrorCode(context, jsonObject)) {
                val nearCount: String = jsonObject.optString("near_count")
                PreferenceManager.getInstance().setNearCount(nearCount)
                if (nearCount.isNotEmpty() && activity != null && activity is MainActivity) {
                    (activity as MainActivity).setNearCount(nearCount)
                }
            }
        }, Response.ErrorListener {
        })
        // Volley policy: 5000 ms timeout, up to 3 retries, backoff multiplier 1, so each of up to
        // four attempts waits the same 5000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * Shows a dimmed overlay with a circular spotlight and 8dp padding around the fav button of
     * the first child row, with a hand guide layout on top. It returns quietly when there are no
     * rows, when the first child has no fav view, or when anything throws.
     */
    fun guideFav() {
        try {
            if (binding.recyclerView.layoutManager != null) {
                if (binding.recyclerView.layoutManager!!.childCount > 0) {
                    val holder = ViewGetter.getFromRecyclerView(binding.recyclerView, 0)
                        ?: return
                    val fav = holder.findViewById<View>(R.id.fav) ?: return
                    Curtain(this)
                        .setCurtainColor(ContextCompat.getColor(requireActivity(), R.color.black80))
                        .withShape(fav, CircleShape())
                        .withPadding(fav, OtherUtils.dpToPx(8))
                        .setTopView(R.layout.layout_guide_hand)
                        .setCallBack(object : Curtain.CallBack {
                            override fun onShow(iGuide: IGuide) {
                            }

                            override fun onDismiss(iGuide: IGuide) {
                            }
                        })
                        .show()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the tab strip, pull-to-refresh, load-more, back-to-top, the mass button and the three
     * send buttons. It runs only on the first onCreateView, so the listeners live as long as the
     * binding does.
     */
    private fun initView() {
        binding.tabLayout.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every tab except the last gets a 24dp gap on its right, so the row ends
                    // flush. With 3 tabs, positions 0 and 1 get the gap and position 2 does not.
                    if (parent.getChildAdapterPosition(view) != (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.right = OtherUtils.dpToPx(24)
                    }
                }
            })
            layoutManager = LinearLayoutManager(this@IndexNearByFragment3.context, RecyclerView.HORIZONTAL, false)
            // Tapping another tab switches to it with selection mode off. Tapping the current tab
            // reloads page 1 and scrolls back to the top.
            tabLayoutAdapter = NearByTabAdapter(tabs) { children ->
                if (children.name != currentType) {
                    onTabChanged(children.name, "0", "1")
                } else {
                    massRefreshData()
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
            adapter = tabLayoutAdapter
        }

        initRefreshLayout()
        // The page number goes up only when the current tab already has rows; with an empty cache,
        // the same page is asked for again. For example, 20 cached rows on page 1 lead to a
        // request for page 2, which getDataFromServer sets back to 1 if it fails.
        binding.recyclerView.setOnLoaMoreListener {
            val page = cachePages[currentType] ?: 1
            if (cacheDatas[currentType]?.isNotEmpty() == true) {
                cachePages[currentType] = page + 1
            }
            getDataFromServer(currentType)
        }
        binding.massBtnLayout.onClick { clickMassView() }
        binding.backTopView.setRecyclerView(binding.recyclerView)
        // Back-to-top works like pull-to-refresh: it starts the refresh header, resets to page 1,
        // leaves selection mode and refetches.
        binding.backTopView.setOnBackTopListener {
            showRefresh()
            cachePages[currentType] = 1
            resetMassView()
            getDataFromServer(currentType)
        }

        // The three send buttons share one handler, which branches on the view id.
        binding.sendText.onClick(::onSend)
        binding.sendPhoto.onClick(::onSend)
        binding.sendVideo.onClick(::onSend)
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.apply {
            // A refresh always starts from page 1, and a page-1 response clears the tab's cache
            // before adding rows, so stale rows are dropped.
            setOnRefreshListener {
                cachePages[currentType] = 1
                resetMassView()
                getDataFromServer(currentType)
            }
        }
    }

    private fun showRefresh() {
        binding.refreshLayout.autoRefresh()
    }

    private fun refreshFinish() {
        binding.refreshLayout.finishRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (context != null) {
            // avatarSize is recomputed for the new screen width, and the rebind below applies it
            // to cards already on screen.
            avatarSize = (OtherUtils.getScreenWidth(context) - OtherUtils.dpToPx(28)) / 2
        }
        if (binding.recyclerView.adapter != null) {
            binding.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Lets the body of load set up tabs and middleBar only once; the clearing at the top of load
     * still runs on every call.
     */
    private var isFirstTabChange = true
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!onActivityCreated) {
            onActivityCreated = true
            load()
        }
    }

    /**
     * Clears tabs and cached rows, then on the first call reads the arguments "card_near",
     * "middle_bar" and "tabs". When there are no arguments, or the tab list is missing or empty,
     * it falls back to one built-in tab, so setTabs always gets at least one entry.
     */
    private fun load() {
        tabs.clear()
        cacheDatas.clear()
        if (isFirstTabChange) {
            isFirstTabChange = false
            middleBar.clear()
            val defaultTabs = listOf(
                SystemSkinModel.Menu.Children("1", "distance", SystemSkinModel.Style("", "", "", "", "", "", "", null), listOf()),
            )
            arguments?.apply {
                cardNear = getBoolean("card_near")
                getSerializable("middle_bar")?.apply {
                    // A safe cast: if the stored object is not a List, middleBar stays empty and
                    // the mass button falls back to its defaults.
                    val list = (this as? List<SystemSkinModel.TopBar>)
                    if (list != null) {
                        middleBar.addAll(list)
                    }
                }

                val list = getSerializable("tabs") as List<SystemSkinModel.Menu.Children>?
                if (!list.isNullOrEmpty()) {
                    setTabs(list)
                } else {
                    setTabs(defaultTabs)
                }
            } ?: setTabs(defaultTabs)

            // Label and icon for the mass button come from the first middle-bar entry. A null
            // style keeps the default string resource and the icon already in the layout.
            if (middleBar.isNotEmpty()) {
                massText = middleBar[0].style?.label ?: TranslateResource.getStringResources(R.string.send_by_multi)
                middleBar[0].style?.apply {
                    ImageLoader.displayImage(requireContext(), this.icon, binding.massIcon, false)
                }
            }
        }
    }

    /**
     * Appends to tabs and hides the strip when there are fewer than two tabs. It gives each tab an
     * empty cache and page 1, and then opens the selected tab.
     */
    private fun setTabs(list: List<SystemSkinModel.Menu.Children>) {
        tabs.addAll(list)
        binding.tabLayout.visibility = if (tabs.size >= 2) View.VISIBLE else View.GONE

        // The last tab whose pick is "1" wins, and index 0 is used when none is marked. With picks
        // "0", "1", "1", index becomes 2.
        var index = 0
        tabs.forEachIndexed { ind, it ->
            if (TextUtils.equals(it.pick, "1")) {
                index = ind
            }
            cacheDatas[it.name] = mutableListOf()
            cachePages[it.name] = 1
        }
        val renderTabChild = tabs[index]
        tabLayoutAdapter?.currentType = renderTabChild.name
        tabLayoutAdapter?.notifyDataSetChanged()
        // The mass flag passed is "1" only when a middle bar exists and its is_show() is above 0.
        onTabChanged(renderTabChild.name, if (middleBar.isNotEmpty() && middleBar[0].is_show() > 0) "1" else "0", "1")
    }

    /**
     * 切换tab后刷新列表
     * @param type  tab名称
     */
    private fun onTabChanged(type: String, mass: String, style: String) {
        // The state is set before refreshData, because refreshData and the later server response
        // both key on currentType.
        currentType = type
        currentMass = mass
        refreshData()
    }

    /**
     * Leaves selection mode, resets the load-more footer and the back-to-top button, and then
     * either shows the cached rows for currentType or starts a page-1 load. Nothing happens until
     * the binding exists.
     */
    private fun refreshData() {
        if (this::binding.isInitialized) {
            binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE)
            binding.backTopView.reset()
            resetMassView()
            val listData = cacheDatas[currentType]
            if (listData?.isNotEmpty() == true) {
                datas.clear()
                // datas is cleared right away, but refilled only inside post, after setStyle has
                // swapped in a fresh adapter for the current cardNear mode.
                binding.recyclerView.post {
                    setStyle()
                    datas.addAll(listData)
                    // Fewer than 10 cached rows means there is nothing more to load: 7 rows give
                    // NO_MORE_DATA, while 10 or more give NORMAL.
                    if (datas.size == 0) {
                        binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                    } else if (datas.size < 10) {
                        binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                    } else {
                        binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
                    }
                    binding.recyclerView.adapter!!.notifyDataSetChanged()
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            } else {
                // With no cached rows, the tab restarts from page 1 and shows a loading popup;
                // getDataFromServer hides the popup when the request ends either way.
                cachePages[currentType] = 1
                datas.clear()
                binding.recyclerView.post {
                    setStyle()
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    PopLoading.setText(TranslateResource.getStringResources(R.string.data_loading)).isColours(true).show(context)
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE)
                    getDataFromServer(currentType)
                }
            }
        }
    }

    /**
     * Builds a new adapter every time. It clears the recycled view pool because the card and list
     * modes inflate different item layouts. decor is removed before it is added so it is never
     * attached twice, and list mode leaves it off.
     */
    private fun setStyle() {
        if (cardNear) {
            binding.recyclerView.setRecycledViewPool(null)
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
            binding.recyclerView.removeItemDecoration(decor)
            binding.recyclerView.addItemDecoration(decor)
            binding.recyclerView.adapter = CardNearAdapter()
        } else {
            binding.recyclerView.setRecycledViewPool(null)
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.removeItemDecoration(decor)
            binding.recyclerView.adapter = NearListAdapter3()
        }
    }

    /**
     * Loads one page for the given tab. pageNum is read once here, and both callbacks use that
     * value. Results always go into that tab's cache, but datas and the list are updated only if
     * the tab is still current when the response arrives.
     */
    private fun getDataFromServer(type: String) {
        val pageNum = cachePages[type] ?: 1
        val jsonObjectRequest = JsonObjectRequest(
            ApiUtils.getApiUserInfo("near&page=$pageNum&type=$type"),
            null, Response.Listener { jsonObject ->

            PopLoading.hide()
            if (!MySingleton.showErrorCode(context, jsonObject)) {

                // The tab's cache list is created if it is missing, so a response for a tab
                // dropped by load still has somewhere to go.
                val cacheData = cacheDatas[type] ?: mutableListOf<NearListModel.NearBean>().apply {
                    cacheDatas[type] = this
                }

                val nearListModel = JSONUtil.fromJSON(jsonObject, NearListModel::class.java)

                // A missing near list leaves the cache unchanged. A present list replaces the
                // cache on page 1 and appends to it on later pages.
                if (nearListModel.near != null) {
                    if (pageNum == 1) {
                        cacheData.clear()
                    }
                    var isAdd = false
                    nearListModel.near!!.apply {
                        forEach {
                            // Skips the signed-in user and any row whose uid is already cached,
                            // because NearBean.equals compares only uid. If page 2 returns 10 rows
                            // and 3 of their uids are already cached, 7 are added.
                            if (!TextUtils.equals(it.uid, PreferenceManager.getInstance().userId.toString()) && !cacheData.contains(it)) {
                                cacheData.add(it)
                                isAdd = true
                            }
                        }
                    }
                    // When nothing new was added, the list is scrolled up by 52dp, the same move
                    // used on the failure paths.
                    if (!isAdd) {
                        binding.recyclerView.smoothScrollBy(0, -OtherUtils.dpToPx(52))
                    }
                }
                // An empty page always ends paging. Otherwise the total cached count decides, not
                // the size of this page: a cache of 9 rows after page 1 gives NO_MORE_DATA.
                if (nearListModel.near != null && nearListModel.near!!.isEmpty()) {
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                } else if (cacheData.size < 10) {
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                } else {
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
                }

                if (type == currentType) {
                    datas.clear()
                    datas.addAll(cacheData)
                    // Reports a browse action with every cached uid, under a different key and
                    // label for card mode and list mode.
                    if (cardNear) UploadActionUtils.addAction(cacheData.map { it.uid }, "local:list#", "新同城列表B", "browse")
                    else UploadActionUtils.addAction(cacheData.map { it.uid }, "local:user_list#", "同城列表", "browse")
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
            } else {
                // An error response undoes the page increment made by load-more, so the next
                // attempt asks for the same page again; page 1 is never lowered.
                if (pageNum > 1) {
                    cachePages[type] = pageNum - 1
                }
                binding.recyclerView.smoothScrollBy(0, -OtherUtils.dpToPx(52))
            }
            // Both the success and error-code paths end the refresh animation and the load-more
            // spinner, and so does the network-error listener below.
            refreshFinish()
            binding.recyclerView.loadingComplete()
        }, Response.ErrorListener {
            PopLoading.hide()
            if (pageNum > 1) {
                cachePages[type] = pageNum - 1
            }
            binding.recyclerView.smoothScrollBy(0, -OtherUtils.dpToPx(52))
            refreshFinish()
            binding.recyclerView.loadingComplete()
        })
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * At least one selected user is required. Photo and video open a picker in "select" mode for
     * the user's own media, and the chosen item comes back through onActivityResult. Text opens
     * the group-message dialog directly.
     */
    private fun onSend(v: View) {
        if (selectedItems.isEmpty()) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_no_send_all))
            return
        }
        when (v.id) {
            R.id.sendPhoto -> {
                val intent = Intent(activity, PhotoListActivity::class.java)
                intent.putExtra("type", "select")
                intent.putExtra("uid", PreferenceManager.getInstance().userId)
                startActivityForResult(intent, REQUEST_CODE_PHOTO_LIST)
            }
            R.id.sendText -> {
                val dialog = MassMessagingDialogFragment().apply {
                    // Dialog type 0 is text, and the photo and video results in onActivityResult
                    // use 1 and 2. uids is the comma-joined string from getSelectedUidString,
                    // while list gets selectedItems itself.
                    this.type = 0
                    this.uids = getSelectedUidString()
                    this.list = selectedItems
                    this.createIn = MessageSendCreateIn.CITY_GROUP.value
                    this.callBack = object : MassMessagingResultCallBack {
                        override fun onMassMessagingSuccess() {
                            massRefreshData()
                        }
                    }
                }
                dialog.show(parentFragmentManager, "MassMessagingDialogFragment")
            }
            R.id.sendVideo -> {
                val intent = Intent(activity, VideoListActivity::class.java)
                intent.putExtra("type", "select")
                intent.putExtra("uid", PreferenceManager.getInstance().userId)
                startActivityForResult(intent, REQUEST_CODE_VIDEO_LIST)
            }
        }
    }

    /**
     * With no middle bar, or is_show() equal to 2, selection is not allowed: a prompt shows
     * is_show_text, or a default tip when that text is empty. Otherwise the button switches
     * selection mode on or off and rebinds the rows so checkboxes and fav buttons swap.
     */
    private fun clickMassView() {
        if (middleBar.isEmpty() || middleBar[0].is_show() == 2) {
            PromptDialog.show(parentFragmentManager, null, if (middleBar.isNotEmpty() && !TextUtils.isEmpty(middleBar[0].is_show_text)) middleBar[0].is_show_text else resToString(R.string.group_send_tips), null, Gravity.CENTER)
        } else {
            if (massViewState == 0) {
                massViewState = 1
                if (activity is MainActivity) (activity as MainActivity).hideNewUserTask()
                binding.massIcon.visibility = View.GONE
                binding.mass.text = TranslateResource.getStringResources(R.string.cancel)
                setChatNum()
            } else if (massViewState == 1) {
                massViewState = 0
                if (activity is MainActivity) (activity as MainActivity).showNewUserTask()
                binding.massIcon.visibility = View.VISIBLE
                binding.mass.text = massText
                binding.massLayout.visibility = View.GONE
            }
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * While selection mode is on and this page is visible, MainActivity's new-user task stays
     * hidden; it comes back when the page is hidden.
     */
    override fun onVisible() {
        super.onVisible()
        if (massViewState == 1 && activity is MainActivity) (activity as MainActivity).hideNewUserTask()
    }

    override fun onInvisible() {
        super.onInvisible()
        if (massViewState == 1 && activity is MainActivity) (activity as MainActivity).showNewUserTask()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetMassView() {
        massViewState = 0
        if (activity is MainActivity) (activity as MainActivity).showNewUserTask()
        binding.massIcon.visibility = View.VISIBLE
        binding.mass.text = massText
        binding.massLayout.visibility = View.GONE
        selectedItems.clear()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 将选择人的Id拼接成字符串
     */
    private fun getSelectedUidString(): String {
        // Joins the uids with commas and no trailing comma: selected uids 12 and 34 give "12,34",
        // and an empty selection gives "".
        var uids = ""
        if (selectedItems.isNotEmpty()) {
            for (i in selectedItems.indices) {
                uids += selectedItems[i].uid.toLong()
                if (i + 1 != selectedItems.size) uids += ","
            }
        }
        return uids
    }

    /**
     * User copies of the rows picked in selection mode, in the order they were picked. The row
     * click handler caps the list at 20, and the list itself is handed to
     * MassMessagingDialogFragment.
     */
    private val selectedItems: ArrayList<User> = arrayListOf()

    /**
     * A linear search by uid, used on each bind to set the checkbox and on each click to decide
     * between add and remove.
     */
    private fun isSelected(uid: Int): Boolean {
        if (selectedItems.isNotEmpty()) {
            for (i in selectedItems.indices) {
                if (selectedItems[i].uid == uid) return true
            }
        }
        return false
    }

    /**
     * Removes only the first entry with that uid and then refreshes the send bar.
     */
    private fun removeSelected(uid: Int) {
        if (selectedItems.isNotEmpty()) {
            for (i in selectedItems.indices) {
                if (selectedItems[i].uid == uid) {
                    selectedItems.removeAt(i)
                    break
                }
            }
        }
        setChatNum()
    }

    private fun addSelected(nearBean: NearListModel.NearBean) {
        selectedItems.add(User().apply {
            // The row's uid must be non-null and numeric, since toInt throws otherwise. Only uid,
            // avatar and nickname are copied into the User.
            uid = nearBean.uid!!.toInt()
            avatar = nearBean.avatar
            nickname = nearBean.nickname
        })
        setChatNum()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun setChatNum() {
        try {
            selectedItems.size
            // The send bar shows while users are being chosen; clickMassView hides it again.
            binding.massLayout.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Silences the accost gift effect when the fragment pauses.
        binding.accostGiftEffectView.mute()
    }

    /**
     * Photo and video picks need both "ids" and "pic" in the result, and only ids[0] is sent. An
     * accost result marks the matching row as accosted so its fav icon turns into the chat icon.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PHOTO_LIST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val ids = data.getIntArrayExtra("ids")
                    val pic = data.getStringExtra("pic")
                    if (pic != null && ids != null) {
                        val dialog = MassMessagingDialogFragment().apply {
                            this.type = 1
                            this.uids = getSelectedUidString()
                            this.list = selectedItems
                            this.pic = pic
                            this.photo_id = ids[0]
                            this.callBack = object : MassMessagingResultCallBack {
                                override fun onMassMessagingSuccess() {
                                    massRefreshData()
                                }
                            }
                        }
                        dialog.show(parentFragmentManager, "MassMessagingDialogFragment")
                    }
                }
            }
            REQUEST_CODE_VIDEO_LIST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val ids = data.getIntArrayExtra("ids")
                    val pic = data.getStringExtra("pic")
                    if (pic != null && ids != null) {
                        val dialog = MassMessagingDialogFragment().apply {
                            this.type = 2
                            this.uids = getSelectedUidString()
                            this.list = selectedItems
                            this.pic = pic
                            this.video_id = ids[0]
                            this.callBack = object : MassMessagingResultCallBack {
                                override fun onMassMessagingSuccess() {
                                    massRefreshData()
                                }
                            }
                        }
                        dialog.show(parentFragmentManager, "MassMessagingDialogFragment")
                    }
                }
            }

            REQUEST_CODE_ACCOST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uid = data.getStringExtra("uid")
                    // accostPosition is the adapter position given to toChatWithAccost by
                    // cityHitOn. When it is missing (-1) the whole list is rebound; for example, 4
                    // rebinds only row 4.
                    val accostPosition = data.getIntExtra("accostPosition", -1)
                    datas.firstOrNull { it.uid == uid }?.apply {
                        is_accost_city = "1"
                        if (accostPosition == -1) {
                            binding.recyclerView.adapter?.notifyDataSetChanged()
                        } else {
                            binding.recyclerView.adapter?.notifyItemChanged(accostPosition)
                        }

                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun massRefreshData() {
        showRefresh()
        cachePages[currentType] = 1
        resetMassView()
        getDataFromServer(currentType)
    }

    /**
     * Card-mode adapter over datas. Each bean is stored in the avatar's and the video-chat
     * overlay's tags, so the click listeners set once in CardNearVH read the row that is currently
     * bound.
     */
    inner class CardNearAdapter : RecyclerView.Adapter<CardNearVH>() {

        override fun getItemCount(): Int = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardNearVH =
            CardNearVH(ItemIndexNearBy2Binding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: CardNearVH, position: Int) {
            val bean = datas[position]
            holder.binding.apply {
                avatar.tag = bean
                avChatBgImg.tag = bean
                avatar.layoutParams.let {
                    it.width = avatarSize
                    it.height = avatarSize
                    avatar.layoutParams = it
                }

                // Cards show room_cover, not the avatar, and an empty string is passed when there
                // is none.
                ImageLoader.displayImage(avatar, bean.room_cover ?: "", avatar)

                this.nickname.text = bean.nickname
                // Three cases: online and not in a room, live or dating (in_room exactly "0"),
                // which shows the online dot and the video-chat overlay; online but elsewhere,
                // which shows in_room_text; and offline, which hides all three. A null in_room
                // counts as elsewhere.
                if (TextUtils.equals("1", bean.is_online)) {
                    if (TextUtils.equals(bean.in_room, "0") && !TextUtils.equals(bean.is_in_live, "1") && !TextUtils.equals(bean.is_in_dating, "1")) {
                        status.text = TranslateResource.getStringResources(R.string.online)
                        status.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_dot_no_border_green, 0, 0, 0)
                        status.visibility = View.VISIBLE
                        roomState.visibility = View.GONE
                        avChatBgImg.visibility = View.VISIBLE
                        if (bean.can_free_chat == "1") {
                            avChatText.visibility = View.VISIBLE
                        } else {
                            avChatText.visibility = View.GONE
                        }
                    } else {
                        roomState.text = bean.in_room_text
                        roomState.visibility = View.VISIBLE
                        status.visibility = View.GONE
                        avChatBgImg.visibility = View.GONE
                    }
                } else {
                    status.visibility = View.GONE
                    roomState.visibility = View.GONE
                    avChatBgImg.visibility = View.GONE
                }
                // The price label shows the free text when can_free_chat is "1", and the server's
                // price text otherwise.
                if (bean.can_free_chat == "1") {
                    avChatPrice.text = resToString(R.string.dating_free_icon_text)
                } else {
                    avChatPrice.text = bean.video_chat_jia_text
                }
            }
        }
    }

    /**
     * Holder for card mode. An avatar tap goes to toRoom when in_room is set and not "0", and
     * otherwise opens the user's homepage. A tap on the overlay only records a click action,
     * labelled live or room depending on is_in_live.
     */
    inner class CardNearVH(val binding: ItemIndexNearBy2Binding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Each card avatar is sized as a square when its holder is created and again on every bind.
            binding.avatar.layoutParams.let {
                it.width = avatarSize
                it.height = avatarSize
                binding.avatar.layoutParams = it
            }
            binding.avatar.setOnClickListener {
                val bean = it.tag
                if (bean is NearListModel.NearBean) {
                    UploadActionUtils.addAction("local:avatar#" + bean.uid, "新同城列表B-头像", "click")
                    if (!TextUtils.isEmpty(bean.in_room) && !TextUtils.equals(bean.in_room, "0")) {
                        toRoom(bean)
                    } else {
                        startActivity(Intent(activity, HomepageActivity::class.java).putExtra("uid", bean.uid))
                    }
                }
            }
            binding.avChatBgImg.setOnClickListener {
                val bean = it.tag
                if (bean is NearListModel.NearBean) {
                    if (!TextUtils.isEmpty(bean.in_room) && !TextUtils.equals(bean.in_room, "0")) {
                        if (TextUtils.equals("1", bean.is_in_live)) {
                            UploadActionUtils.addAction("local:living#" + bean.in_room, "新同城列表B-直播中", "click")
                        } else {
                            UploadActionUtils.addAction("local:room#" + bean.in_room, "新同城列表B-跟ta去玩", "click")
                        }
                    }
                }
            }
        }
    }

    /**
     * List-mode adapter over datas. Every bind resets each optional view, since holders are reused
     * across rows.
     */
    @SuppressLint("RecyclerView")
    private inner class NearListAdapter3 : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemIndexNearByBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        @SuppressLint("CheckResult")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            (holder.bindingViewHolder.root.layoutParams as RecyclerView.LayoutParams).topMargin = if (position == 0) {
                if (binding.massBtnLayout.visibility == View.GONE) {
                    OtherUtils.dpToPx(10)
                } else {
                    0
                }
            } else {
                0
            }
            // Setting the params back onto the view makes it lay out again, so the margin change
            // takes effect.
            holder.bindingViewHolder.root.layoutParams = holder.bindingViewHolder.root.layoutParams

            val nearBean = datas[position]
            holder.model = nearBean

            holder.bindingViewHolder.avatar.setImageURI(OtherUtils.getFileUrl(nearBean.avatar))

            holder.bindingViewHolder.nickname.text = nearBean.nickname
            holder.bindingViewHolder.genderAgeView.setGenderAge(nearBean.gender.toString(), nearBean.age.toString())
            if (TextUtils.isEmpty(nearBean.city)) {
                holder.bindingViewHolder.city.visibility = View.GONE
            } else {
                holder.bindingViewHolder.city.visibility = View.VISIBLE
            }
            holder.bindingViewHolder.city.text = nearBean.city

            if (TextUtils.isEmpty(nearBean.job)) {
                holder.bindingViewHolder.job.visibility = View.GONE
            } else {
                holder.bindingViewHolder.job.visibility = View.VISIBLE
            }
            holder.bindingViewHolder.job.text = nearBean.job

            // The constellation is hidden when it is empty or equals the localized "secret"
            // string.
            if (!TextUtils.isEmpty(nearBean.constellation) && !TextUtils.equals(TranslateResource.getStringResources(R.string.secret), nearBean.constellation)) {
                holder.bindingViewHolder.constellation.visibility = View.VISIBLE
            } else {
                holder.bindingViewHolder.constellation.visibility = View.GONE
            }
            holder.bindingViewHolder.constellation.text = nearBean.constellation

            if (TextUtils.isEmpty(nearBean.distance_text)) {
                holder.bindingViewHolder.location.visibility = View.GONE
            } else {
                holder.bindingViewHolder.location.visibility = View.VISIBLE
            }
            holder.bindingViewHolder.location.text = nearBean.distance_text

            if (TextUtils.equals("1", nearBean.is_online)) {
                holder.bindingViewHolder.dot.visibility = View.VISIBLE
            } else {
                holder.bindingViewHolder.dot.visibility = View.GONE
            }
            if (TextUtils.isEmpty(nearBean.last_online_at_text)) {
                holder.bindingViewHolder.onlineLayout.visibility = View.GONE
            } else {
                holder.bindingViewHolder.onlineLayout.visibility = View.VISIBLE
            }
            // Not in a room (in_room empty or "0"): the tag shows the last-online text, styled
            // green when online, and the animated icon is hidden and its controller dropped. In a
            // room: the tag uses the living style with the animated icon, and the controller is
            // reused through setOldController.
            if (TextUtils.isEmpty(nearBean.in_room) || TextUtils.equals(nearBean.in_room, "0")) {
                if (TextUtils.equals("1", nearBean.is_online)) {
                    holder.bindingViewHolder.onlineLayout.setBackgroundResource(R.drawable.shape_index_near_by_tag_bg_online)
                    holder.bindingViewHolder.online.setTextColor(ResourcesCompat.getColor(resources, R.color.index_near_by_fragment_item_tag_text_color_online, null))
                } else {
                    holder.bindingViewHolder.onlineLayout.setBackgroundResource(R.drawable.shape_index_near_by_tag_bg)
                    holder.bindingViewHolder.online.setTextColor(ResourcesCompat.getColor(resources, R.color.index_near_by_fragment_item_tag_text_color, null))
                }
                holder.bindingViewHolder.online.text = nearBean.last_online_at_text
                holder.bindingViewHolder.online.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                holder.bindingViewHolder.sdvOnlineIcon.visibility = View.GONE
                holder.bindingViewHolder.sdvOnlineIcon.controller = null
            } else {
                holder.bindingViewHolder.onlineLayout.setBackgroundResource(R.drawable.shape_index_near_by_tag_bg_living)
                holder.bindingViewHolder.online.setTextColor(ResourcesCompat.getColor(resources, R.color.index_near_by_fragment_item_tag_text_color_living, null))

                val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(livingAnimationUri)
                    .setAutoPlayAnimations(true)
                    .setOldController(holder.bindingViewHolder.sdvOnlineIcon.controller)
                    .build()
                holder.bindingViewHolder.sdvOnlineIcon.controller = controller
                holder.bindingViewHolder.sdvOnlineIcon.visibility = View.VISIBLE
                holder.bindingViewHolder.online.text = nearBean.in_room_text
            }

            holder.bindingViewHolder.fav.visibility = View.VISIBLE

            // Only "0" shows the accost icon; any other value, null included, shows the chat icon,
            // which matches the branch taken on click.
            if (TextUtils.equals(nearBean.is_accost_city, "0")) {
                holder.bindingViewHolder.fav.setImageResource(R.drawable.icon_home_tc_gz_hui)
            } else {
                holder.bindingViewHolder.fav.setImageResource(R.drawable.icon_home_tc_siliao)
            }

            // Up to three moment photos; each one is hidden first, so a recycled row never keeps a
            // picture that belonged to a different user.
            holder.bindingViewHolder.dynamicPic1.visibility = View.GONE
            if (nearBean.dynamic_photo_list != null && nearBean.dynamic_photo_list!!.size > 0) {
                holder.bindingViewHolder.dynamicPic1.visibility = View.VISIBLE
                holder.bindingViewHolder.dynamicPic1.setImageURI(OtherUtils.getFileUrl(nearBean.dynamic_photo_list!![0].filename))
            }
            holder.bindingViewHolder.dynamicPic2.visibility = View.GONE
            if (nearBean.dynamic_photo_list != null && nearBean.dynamic_photo_list!!.size > 1) {
                holder.bindingViewHolder.dynamicPic2.visibility = View.VISIBLE
                holder.bindingViewHolder.dynamicPic2.setImageURI(OtherUtils.getFileUrl(nearBean.dynamic_photo_list!![1].filename))
            }
            holder.bindingViewHolder.dynamicPic3.visibility = View.GONE
            if (nearBean.dynamic_photo_list != null && nearBean.dynamic_photo_list!!.size > 2) {
                holder.bindingViewHolder.dynamicPic3.visibility = View.VISIBLE
                holder.bindingViewHolder.dynamicPic3.setImageURI(OtherUtils.getFileUrl(nearBean.dynamic_photo_list!![2].filename))
            }
            // The checkbox follows selectedItems, and a row with a null uid is never checked.
            holder.bindingViewHolder.cbMassMessage.isChecked = nearBean.uid != null && isSelected(nearBean.uid!!.toInt())

            // This overrides the fav visibility set above: selection mode shows the checkbox in
            // place of the fav button.
            if (massViewState == 0) {
                holder.bindingViewHolder.fav.visibility = View.VISIBLE
                holder.bindingViewHolder.cbMassMessage.visibility = View.GONE
            } else {
                holder.bindingViewHolder.fav.visibility = View.GONE
                holder.bindingViewHolder.cbMassMessage.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }

    /**
     * Spacing for the 2-column card grid: odd positions, in the right column, get an 8dp left gap,
     * and every card gets 8dp on top. Position 3 gets both, while position 2 gets only the top
     * gap.
     */
    private val decor: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position % 2 != 0) {
                outRect.left = OtherUtils.dpToPx(8)
            }
            outRect.top = OtherUtils.dpToPx(8)
        }
    }

    /**
     * Holder for list mode. One listener serves the row, the online tag and the fav button, and it
     * finds the holder through the view's tag; model is the bean set on the last bind.
     */
    @SuppressLint("CheckResult")
    private inner class ViewHolder(var bindingViewHolder: ItemIndexNearByBinding) :
        RecyclerView.ViewHolder(bindingViewHolder.root) {
        var model: NearListModel.NearBean? = null

        init {
            itemView.tag = this
            val onClickListener = View.OnClickListener { view ->
                val holder = view!!.tag as ViewHolder
                val nearBean = holder.model!!
                if (massViewState == 1) {
                    // 选中要群发的人
                    if (isSelected(nearBean.uid!!.toInt())) {
                        holder.bindingViewHolder.cbMassMessage.isChecked = false
                        removeSelected(nearBean.uid!!.toInt())
                    } else {
                        // The limit on picks: with 20 already selected, a 21st tap only shows a
                        // toast and leaves the checkbox unchanged.
                        if (selectedItems.size >= 20) {
                            ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_max_select_20))
                            return@OnClickListener
                        }
                        holder.bindingViewHolder.cbMassMessage.isChecked = true
                        addSelected(nearBean)
                    }
                } else {
                    // 正常
                    if (OtherUtils.isFastDoubleClick()) {
                        return@OnClickListener
                    }
                    if (view.id == holder.bindingViewHolder.llFav.id) {
                        // Not yet accosted: start an accost through cityHitOn. Otherwise open the
                        // normal chat, which needs a non-null activity, nickname and avatar.
                        if (TextUtils.equals(nearBean.is_accost_city, "0")) {
                            cityHitOn(nearBean.accost_msg_content, holder.adapterPosition, "user_accost")
                        } else {
                            nearBean.uid?.apply {
                                ChatActivity.toChat(activity!!, this, nearBean.nickname!!, nearBean.avatar!!)
                            }
                        }
                    } else if (view.id == holder.bindingViewHolder.onlineLayout.id) {
                        if (!TextUtils.isEmpty(nearBean.in_room) && !TextUtils.equals(nearBean.in_room, "0")) {
                        }
                    } else {
                        UploadActionUtils.addAction("local:user_join#" + nearBean.uid, "同城列表-用户-进入", "click")
                        startActivity(Intent(activity, HomepageActivity::class.java).putExtra("uid", nearBean.uid))
                    }
                }
            }
            itemView.setOnClickListener(onClickListener)
            bindingViewHolder.onlineLayout.tag = this
            bindingViewHolder.onlineLayout.setOnClickListener(onClickListener)
            bindingViewHolder.llFav.tag = this
            bindingViewHolder.llFav.setOnClickListener(onClickListener)
        }
    }

    /**
     * A negative position, such as RecyclerView.NO_POSITION, is ignored. Otherwise it logs the
     * click and opens chat in accost mode with REQUEST_CODE_ACCOST, so the REQUEST_CODE_ACCOST
     * branch of onActivityResult receives the uid and this position.
     */
    private fun cityHitOn(msgContent: String?, position: Int, action: String) {
        if (position < 0) {
            return
        }
        val bean = datas[position]
        UploadActionUtils.addAction("local:$action#${bean.uid}", "同城列表-用户-搭讪", "click")
        ChatActivity.toChatWithAccost(
            requireActivity(),
            bean.uid!!,
            bean.nickname!!,
            bean.avatar!!,
            true,
            msgContent,
            position,
            REQUEST_CODE_ACCOST,
            if (cardNear) CreateInType.HIT_ON_NEAR_B.value  else CreateInType.HIT_ON_NEAR_A.value
        )
    }

    /**
     * Shape that JSONUtil fills from the near response. Most status flags are strings compared
     * against "1" or "0", not booleans.
     */
    class NearListModel {
        class NearBean {
            var uid: String? = null
            var is_in_live: String? = null
            var avatar: String? = null
            var nickname: String? = null
            var age = 0
            var constellation: String? = null
            var job: String? = null
            var gender = 0
            var is_online: String? = null
            var last_online_at_text: String? = null
            var dynamic_photo_list: ArrayList<DynamicPhotoList>? = null
            var is_fav: String? = null
            var distance_text: String? = null
            var user_state_tip_button: UserStateTipButton? = null
            var city: String? = null
            var can_free_chat: String? = null // "1"开启
            var video_chat_jia_text: String? = null
            var is_in_dating: String? = null
            var in_room: String? = null
            var in_room_text: String? = null
            var live_level = 0
            var is_accost_city: String? = null // 用户搭讪状态: 0--未搭讪; 1--已搭讪
            var accost_msg_content: String? = null // 用户搭讪文案
            var sign: String? = null
            var voice_sign: VoiceSign? = null
            var room_cover: String? = null
            var room_enter_cover: String? = null
            var wealth_level = 0

            class DynamicPhotoList {
                var filename: String? = null
            }

            class UserStateTipButton {
                val uid: String? = null
                val state: String? = null
                val tip_text: String? = null
                val button_text: String? = null
                val action: String? = null
            }

            /**
             * Two beans are equal when their uids match, which includes two null uids; the
             * duplicate check in getDataFromServer and the accost lookup both rely on uid alone.
             */
            override fun equals(any: Any?): Boolean {
                return if (any is NearBean) {
                    uid == any.uid
                } else false
            }
        }

        /**
         * Null when the response has no near list; getDataFromServer then leaves the cache as it
         * is.
         */
        var near: List<NearBean>? = null
    }

    private fun toRoom(bean: NearListModel.NearBean) {
    }

    fun setNearCount(nearCount: String) {
    }
}
