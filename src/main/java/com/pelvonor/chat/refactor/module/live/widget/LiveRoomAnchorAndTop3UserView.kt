/*
 * Shows a live room's anchor (avatar, nickname, ID, follow button), its top three fans, and a
 * horizontal audience list with online and total counts. When the room goes live,
 * onLiveStateChange runs initView and then initData, which requests the top-three fans rank and
 * page 1 of the audience list. Later changes arrive as pushed messages of the two types in
 * listenerMessageType and as "fav"/"unFav" broadcasts. The fields page, isLoading, refreshTime and
 * scrollTime are shared by scroll paging and push handling, so a push does not replace the list
 * while the user scrolls or while a page is loading.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.LayoutLiveroomAnchorTop3Binding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.FansRankBean
import com.pelvonor.chat.refactor.model.RoomUserListBean
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class LiveRoomAnchorAndTop3UserView @JvmOverloads constructor(
    private val cxt: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLiveView(cxt, attributeSet, defStyle) {

    /**
     * Current audience page, starting at 1. Load-more raises it only when the adapter already has
     * items, an empty page above 1 lowers it again, and a room_user_list push resets it to 1.
     */
    private var page = 1
    /**
     * Set by the scroll listener before a load-more and cleared in both onNextEvent and onError of
     * loadUserList; while true, new load-mores and push refreshes of the list are skipped. The
     * initial loadUserList(false) does not set it.
     */
    private var isLoading = false
    val binding = LayoutLiveroomAnchorTop3Binding.inflate(LayoutInflater.from(cxt), this)
    private var refreshTime: Long = 0 //上次刷新的时间
    private var scrollTime: Long = 0 //上次去滚动列表的时间
    /**
     * Milliseconds; isRefreshUserList compares both refreshTime and scrollTime against it.
     */
    private val TIME_REFRESH_SCROLL_INTERVAL = 5000 //刷新时间间隔 5 秒
    private var userListAdapter: com.pelvonor.chat.refactor.module.live.adapter.AudienceAdapter? =
        null

    /**
     * Each live state re-runs initView and initData, so the adapter, click handlers and scroll
     * listener are rebuilt each time. Any other state only hides the view.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        when {
            isLiveIng(status) -> {
                initView()
                initData()
                visibility = View.VISIBLE
            }
            else -> visibility = View.GONE
        }
    }

    /**
     * The same five views are passed here and in onDetachedFromWindow, so press effects are added
     * and removed as a pair; keep both lists in sync.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PressEffectUtil.addPressEffect(
            binding.buttonFav,
            binding.roomUserFansFirst,
            binding.roomUserFansSecond,
            binding.roomUserFansThird,
            binding.onlineCountLayout
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(
            binding.buttonFav,
            binding.roomUserFansFirst,
            binding.roomUserFansSecond,
            binding.roomUserFansThird,
            binding.onlineCountLayout
        )
    }

    /**
     * "fav" records the follow and hides the button directly. "unFav" goes through setFans("0"),
     * which still keeps the button hidden in the user's own room.
     */
    override fun handleOnReceive(context: Context, intent: Intent) {
        super.handleOnReceive(context, intent)
        val action = intent.action
        if (action == "fav") {
            LiveRoomManager.roomInInfo?.isFav = "1"
            binding.buttonFav.visibility = View.GONE
        } else if (action == "unFav") {
            LiveRoomManager.roomInInfo?.isFav = "0"
            setFans("0")
        }
    }

    private fun initView() {
        binding.tvOnlineCount.typeface = FontsUtil.dDINExpBold
        binding.tvAllCount.typeface = FontsUtil.dDINExpBold
        binding.listViewAudience.setHasFixedSize(true)
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.listViewAudience.layoutManager = manager
        // Listeners are cleared first because initView runs on every live-state change and would
        // otherwise stack duplicate scroll listeners.
        binding.listViewAudience.clearOnScrollListeners()
        binding.listViewAudience.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑到最后一项时加载下一页
                val position = manager.findLastVisibleItemPosition() + 1
                if (position == binding.listViewAudience.adapter?.itemCount ?: 0) {
                    if (!isLoading) {
                        isLoading = true
                        loadUserList(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll stamps the time, so isRefreshUserList blocks pushed list
                // replacements for 5 seconds after the user last scrolled.
                scrollTime = System.currentTimeMillis()
            }
        })

        userListAdapter = com.pelvonor.chat.refactor.module.live.adapter.AudienceAdapter(cxt)

        binding.listViewAudience.adapter = userListAdapter

        binding.buttonFav.onClick { addFans() }

        // Hides the follow button until initData applies the real follow state.
        setFans("1")
        binding.imageViewHeader.onClick {
            // Assumes the host context is an AppCompatActivity; the cast fails otherwise.
            val mActivity = context as AppCompatActivity
            if (!mActivity.isFinishing) {
                val dialogFragment =
                    UserCardDialogFragment.newInstance(LiveRoomManager.roomId)
                val dialog = dialogFragment.dialog
                if (dialog == null || !dialog.isShowing) {
                    dialogFragment.show((context as AppCompatActivity).supportFragmentManager, "userCard")
                }
            }
        }


        // The tag holds the User that setFansRank put into this slot; a null tag marks an empty
        // slot, so the click does nothing. The homepage screen is started by class name with the
        // user's uid and this room as its origin.
        binding.roomUserFansFirstAvator.onClick {
            if (binding.roomUserFansFirstAvator.tag != null) {
                val user =
                    binding.roomUserFansFirstAvator.tag as com.pelvonor.chat.refactor.model.RoomUserListBean.Data.SubData.User
                val i = Intent()
                i.setClassName(it.context, "com.pelvonor.chat.modules.homepage.HomepageActivity")
                i.putExtra("uid", user.uid)
                i.putExtra("created_in", CreateInType.ROOM.value)
                i.putExtra("created_in_id", LiveRoomManager.roomId)
                (context as AppCompatActivity).startActivity(i)
            }
        }

        binding.roomUserFansSecondAvator.onClick {
            if (binding.roomUserFansSecondAvator.tag != null) {
                val user =
                    binding.roomUserFansSecondAvator.tag as com.pelvonor.chat.refactor.model.RoomUserListBean.Data.SubData.User
                val i = Intent()
                i.setClassName(it.context, "com.pelvonor.chat.modules.homepage.HomepageActivity")
                i.putExtra("uid", user.uid)
                i.putExtra("created_in", CreateInType.ROOM.value)
                i.putExtra("created_in_id", LiveRoomManager.roomId)
                (context as AppCompatActivity).startActivity(i)
            }
        }

        binding.roomUserFansThirdAvator.onClick {
            if (binding.roomUserFansThirdAvator.tag != null) {
                val user =
                    binding.roomUserFansThirdAvator.tag as com.pelvonor.chat.refactor.model.RoomUserListBean.Data.SubData.User
                val i = Intent()
                i.setClassName(it.context, "com.pelvonor.chat.modules.homepage.HomepageActivity")
                i.putExtra("uid", user.uid)
                i.putExtra("created_in", CreateInType.ROOM.value)
                i.putExtra("created_in_id", LiveRoomManager.roomId)
                (context as AppCompatActivity).startActivity(i)
            }
        }

        // Tapping the count area opens the fans rank page for the current room.
        binding.onlineCountLayout.onClick {
            H5.rankFans(LiveRoomManager.roomId)
        }
    }

    /**
     * Only pushed messages of these two types reach handleCustomMsg.
     */
    override fun listenerMessageType(): ArrayList<String> =
        arrayListOf("room_user_list", "room_rank_top")


    /**
     * Does nothing when roomInInfo is null. The fans rank is requested with roomInInfo.id, while
     * the audience list uses LiveRoomManager.roomId.
     */
    private fun initData() {
        LiveRoomManager.roomInInfo?.let { roomInInfo ->
            initFansData(roomInInfo.id)
            loadUserList(false)
            ImageLoader.displayImage(context, roomInInfo.avatar, binding.imageViewHeader)
            binding.textViewNickname.text = roomInInfo.nickname
            binding.tvIdHost.text = "ID:${roomInInfo.id}"
            setFans(roomInInfo.isFav)
        }
    }

    /**
     * The button is hidden when isFav is "1" or when the logged-in user's id equals the room id,
     * which is the anchor's own room; any other value shows it.
     */
    private fun setFans(isFav: String) {
        if (isFav == "1" || PreferenceManager.getInstance()
                .userId.toString() == LiveRoomManager.roomId
        ) {
            binding.buttonFav.visibility = View.GONE
        } else {
            binding.buttonFav.visibility = View.VISIBLE
        }
    }

    /**
     * Asks for at most three fans. A response without data leaves the avatars as they were.
     */
    private fun initFansData(uid: String) {
        val param: MutableMap<String, String> = mutableMapOf()
        param["uid"] = uid
        param["limit"] = "3"
        RetrofitManager.getService(BaseApiService::class.java)
            ?.fansRank(param)
            ?.let { observable ->
                RetrofitManager.performRequest(
                    observable,
                    object : NetSubscriber<BaseResponse<FansRankBean>>() {
                        override fun onNextEvent(t: BaseResponse<FansRankBean>) {
                            val fansBean = t.data
                            fansBean?.let { data ->
                                setFansRank(data.list)
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    },
                    true,
                    null,
                    Lifecycle.Event.ON_DESTROY,
                    false
                )
            }
    }

    /**
     * The room id is sent as the followed user id as well as the room and origin id. On success
     * the view matches what a "fav" broadcast does.
     */
    private fun addFans() {
        val params = mutableMapOf<String, String>()
        params["fuid"] = LiveRoomManager.roomId
        params["roomid"] = LiveRoomManager.roomId
        params["created_in"] = CreateInType.ROOM.value
        params["created_in_id"] = LiveRoomManager.roomId
        RetrofitManager.getService(BaseApiService::class.java)
            ?.addFans(params)
            ?.let { observable ->
                RetrofitManager.performRequest(
                    observable,
                    object : NetSubscriber<BaseResponse<String>>() {
                        override fun onNextEvent(t: BaseResponse<String>) {
                            binding.buttonFav.visibility = View.GONE
                            LiveRoomManager.roomInInfo?.isFav = "1"
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    },
                    true,
                    null,
                    Lifecycle.Event.ON_DESTROY,
                    false
                )
            }
    }


    /**
     * Without isLoadMore the current page is requested again. Counts are updated from every
     * response. An empty list on a page above 1 undoes the increment so the next scroll asks for
     * that page again, e.g. page 2 goes to 3, returns nothing and goes back to 2.
     */
    fun loadUserList(isLoadMore: Boolean) {
        if (isLoadMore) {
            if ((binding.listViewAudience.adapter?.itemCount ?: 0) > 0) {
                page++
            }
        }
        val param = mapOf("id" to LiveRoomManager.roomId, "page" to page)
        RetrofitManager.getService(BaseApiService::class.java)
            ?.roomUserList(param)
            ?.let { observable ->
                RetrofitManager.performRequest(
                    observable,
                    object : NetSubscriber<BaseResponse<RoomUserListBean.Data.SubData>>() {
                        override fun onNextEvent(t: BaseResponse<RoomUserListBean.Data.SubData>) {
                            isLoading = false
                            val data = t.data
                            data?.let { subData ->
                                binding.tvOnlineCount.text = ":" + subData.count
                                binding.tvAllCount.text = ":" + subData.viewCount
                                if (subData.list.isNullOrEmpty()) {
                                    if (page > 1) page--
                                } else {
                                    setUserList(subData.list)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            isLoading = false
                        }
                    },
                    true,
                    null,
                    Lifecycle.Event.ON_DESTROY,
                    false
                )
            }
    }


    /**
     * Stamps refreshTime so pushes wait 5 seconds after any list update. Page 1 replaces the
     * adapter contents and later pages append.
     */
    private fun setUserList(list: java.util.ArrayList<RoomUserListBean.Data.SubData.User>?) {
        refreshTime = System.currentTimeMillis()
        if (page == 1) {
            userListAdapter?.clear()
        }
        list?.let {
            // On page 1, a first entry whose id equals the room id is dropped from the passed list
            // itself before it is shown.
            if (page == 1 && list.isNotEmpty() && list[0].id == LiveRoomManager.roomId) {
                list.removeAt(0)
            }
            userListAdapter?.addAll(it)
        }
    }


    /**
     * First clears the slots beyond the list's length, then fills slots from indices 0 to 2;
     * entries past the third are ignored. A null list matches no size branch and skips the loop,
     * so nothing changes. Example: three fans shown and a new list of one clears the second and
     * third slots and updates the first.
     */
    private fun setFansRank(list: java.util.ArrayList<RoomUserListBean.Data.SubData.User>?) {
        when (list?.size) {
            0 -> {
                binding.roomUserFansFirstAvator.tag = null
                binding.roomUserFansFirstAvator.setImageResource(0)
                binding.roomUserFansSecondAvator.tag = null
                binding.roomUserFansSecondAvator.setImageResource(0)
                binding.roomUserFansThirdAvator.tag = null
                binding.roomUserFansThirdAvator.setImageResource(0)
            }
            1 -> {
                binding.roomUserFansSecondAvator.tag = null
                binding.roomUserFansSecondAvator.setImageResource(0)
                binding.roomUserFansThirdAvator.tag = null
                binding.roomUserFansThirdAvator.setImageResource(0)
            }
            2 -> {
                binding.roomUserFansThirdAvator.tag = null
                binding.roomUserFansThirdAvator.setImageResource(0)
            }
        }
        list?.forEachIndexed { index, user ->
            when (index) {
                0 -> {
                    // The image is reloaded only when the slot's User differs from the new one, so
                    // a repeated push leaves unchanged avatars alone.
                    if (binding.roomUserFansFirstAvator.tag as? RoomUserListBean.Data.SubData.User != user) {
                        binding.roomUserFansFirstAvator.tag = user
                        ImageLoader.displayImage(
                            context,
                            user.avatar,
                            binding.roomUserFansFirstAvator
                        )
                    }
                }
                1 -> {
                    if (binding.roomUserFansSecondAvator.tag as? RoomUserListBean.Data.SubData.User != user) {
                        binding.roomUserFansSecondAvator.tag = user
                        ImageLoader.displayImage(
                            context,
                            user.avatar,
                            binding.roomUserFansSecondAvator
                        )
                    }
                }
                2 -> {
                    if (binding.roomUserFansThirdAvator.tag as? RoomUserListBean.Data.SubData.User != user) {
                        binding.roomUserFansThirdAvator.tag = user
                        ImageLoader.displayImage(
                            context,
                            user.avatar,
                            binding.roomUserFansThirdAvator
                        )
                    }
                }
            }
        }
    }


    override fun handleCustomMsg(type: String, msgObject: JSONObject) {

        when (type) {
            "room_rank_top" -> {
                // Messages for other rooms are ignored. getJSONObject throws a JSONException when
                // "to" or "data" is missing.
                val toJson = msgObject.getJSONObject("to")
                val roomId = toJson.optString("room_id")
                if (roomId == LiveRoomManager.roomId) {
                    val data = msgObject.getJSONObject("data")
                    var dataJsonObject: JSONObject? = data


                    // The inner "data" value is read as text and parsed again: an object is used
                    // as it is, an array gives its first object, and an empty array or any other
                    // value gives null, so no update happens.
                    if (data.has("data")) {
                        var dataJson: JSONObject? = null
                        val str = data.optString("data")
                        val nextValue: Any = JSONTokener(str).nextValue()
                        if (nextValue is JSONObject) {
                            dataJson = nextValue
                        } else if (nextValue is JSONArray) {
                            dataJson = if (nextValue.length() > 0) nextValue.getJSONObject(0) else null
                        }
                        dataJsonObject = dataJson
                    }
                    // getJSONArray throws when the object has no "list" key.
                    dataJsonObject?.getJSONArray("list")?.let {
                        val fansList = JSONUtil.fromJSONArray(it, RoomUserListBean.Data.SubData.User::class.java)
                        // Parsing happens in the handler; only the view change goes through
                        // launchWithMainDispatcher.
                        launchWithMainDispatcher {
                            setFansRank(fansList)
                        }
                    }
                }
            }
            "room_user_list" -> {
                val roomUserListBean = JSONUtil.fromJSON(msgObject, RoomUserListBean::class.java)
                launchWithMainDispatcher {
                    // The counts are always updated from the push, even when the list itself is
                    // not replaced.
                    binding.tvOnlineCount.text = ":" + roomUserListBean.data.data.count
                    binding.tvAllCount.text = ":" + roomUserListBean.data.data.viewCount
                    if (isRefreshUserList()) {
                        // The page is reset before a push is shown, so the next load-more
                        // increments it to 2.
                        this@LiveRoomAnchorAndTop3UserView.page = 1
                        setUserList(roomUserListBean.data.data.list)
                    }
                }
            }

        }
    }

    /**
     * True only when no page is loading and both the last scroll and the last list update are more
     * than 5000 ms old. Example: a scroll 3 seconds ago makes it false, so the push changes only
     * the counts.
     */
    private fun isRefreshUserList(): Boolean {


        val currentTime = System.currentTimeMillis()
        //判断是否到了自动刷新时间，是否正在刷新中，用户是否正在滑动
        return !isLoading && currentTime - scrollTime > TIME_REFRESH_SCROLL_INTERVAL && currentTime - refreshTime > TIME_REFRESH_SCROLL_INTERVAL

    }

}
