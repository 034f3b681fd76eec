/*
 * Shows a paged list of user search results for the "search_key" argument, loaded from "user/info"
 * with infos=near. A single mutable list backs the adapter: page 1 replaces its contents and later
 * pages append to it, and the adapter is notified after each change. The recycler view's
 * pull-to-refresh and load-more statuses move the page counter and trigger requests, and each
 * response sets the next load status. Tapping a row hides the keyboard, logs the click and opens
 * that user's homepage. cityHitOn sends a greeting to a listed user, then flags that row and can
 * play a gift effect.
 */
package com.pelvonor.chat.modules.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.common.im.other.LKMessageSend
import com.pelvonor.chat.databinding.SearchResultFragment2Binding
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.search.adapter.ListAdapter
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus
import com.pelvonor.chat.refactor.widget.recyclerview2.defaultimpl.DefaultEmptyView
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.utils.OtherUtils

/**
 * hideSoftInputCallBack runs on a row tap, before the homepage opens.
 */
class SearchResultFragment(val hideSoftInputCallBack: () -> Unit) : Fragment() {

    lateinit var binding: SearchResultFragment2Binding
    /**
     * The adapter holds this same list, so it is changed in place and then the adapter is
     * notified.
     */
    val searchResultList = arrayListOf<ListAdapter.NearListModel.NearBean>()
    lateinit var adapter: ListAdapter
    /**
     * Page numbers start at 1. The load-more path increments this before the request, and a failed
     * request may roll it back.
     */
    private var page = 1
    private var search = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, an empty search string is sent to the server.
        search = arguments?.getString("search_key") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchResultFragment2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initView has to run before the first load, because the response callback uses adapter and
     * the recycler view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        page = 1
        loadDataFromServer(page)
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setEnablePullToRefresh(true)
        binding.recyclerView.setEnableLoadMore(true)
        binding.recyclerView.setEmptyView(SearchResultEmptyView(requireContext()))
        binding.recyclerView.setOnLoadStatusChangedListener {
            if (it == LoadStatus.STATUS_REFRESHING) {
                page = 1
                loadDataFromServer(page)
            }
            if (it == LoadStatus.STATUS_LOADING_MORE) {
                page++
                loadDataFromServer(page)
            }
        }
        adapter = ListAdapter(searchResultList) { v ->
            val holder: ListAdapter.ViewHolder = v?.tag as ListAdapter.ViewHolder
            val model = holder.model
            // If the holder has no model, the click is ignored: the keyboard stays, nothing is
            // logged and nothing opens.
            if (model == null)
                return@ListAdapter
            hideSoftInputCallBack.invoke()
            UploadActionUtils.addAction(
                "search:search_user_join#" + model.uid,
                "搜索结果-用户-进入",
                "click"
            )
            startActivity(
                Intent(
                    activity,
                    HomepageActivity::class.java
                ).putExtra("uid", model.uid)
            )
        }
        binding.recyclerView.adapter = adapter
    }

    private fun loadDataFromServer(page: Int) {
        post(this, "user/info")
            .addParam("infos", "near")
            .addParam("search", search)
            .addParam("page", page)
            .start(ListAdapter.NearListModel::class.java) {
                var status = LoadStatus.STATUS_NORMAL
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // A page with fewer than 10 items marks the end of the data. For example, 7
                    // items sets STATUS_NO_MORE_DATA. Exactly 10 items keeps the status normal, so
                    // the next load-more may come back empty and only then set the flag.
                    val searchList = it.parsedData.near as ArrayList
                    // a short page means there is nothing more to load
                    if (searchList.size < 10) {
                        status = LoadStatus.STATUS_NO_MORE_DATA
                    }
                    // Page 1 replaces everything. A later page is inserted after the old end: with
                    // 20 rows and 10 new ones, positions 20 to 29 are reported as inserted.
                    if (page == 1) {
                        searchResultList.clear()
                        searchResultList.addAll(searchList)
                        adapter.notifyDataSetChanged()
                    } else {
                        val listSize = searchResultList.size
                        searchResultList.addAll(searchList)
                        adapter.notifyItemRangeInserted(listSize, searchList.size)
                    }
                    UploadActionUtils.addAction(
                        searchList.map { bean ->
                            bean.uid
                        },
                        "search:search_result#",
                        "搜索结果",
                        "browse"
                    )
                } else {
                    // Suppose page 3 fails while the field is still 3. The field drops to 2, so
                    // the next load-more asks for page 3 again. If a refresh has since moved the
                    // field, it is left alone.
                    if (page > 1 && this.page == page) this.page = page - 1
                    status = LoadStatus.STATUS_LOAD_FAILED
                }
                // The status is applied on success and on failure alike, which ends the recycler
                // view's refresh or load-more state.
                binding.recyclerView.setLoadStatus(status)
            }
    }

    /**
     * position indexes searchResultList. uid must be non-null and numeric, otherwise the !! or
     * parseInt throws before anything is sent.
     */
    private fun cityHitOn(msgContent: String, position: Int) {
        val accostBean = searchResultList[position]
        LKMessageSend.getInstance().sendCityHitOnTextMessage(activity,
            msgContent, accostBean.nickname, accostBean.avatar,
            Integer.parseInt(accostBean.uid!!), null,
            object : LKMessageSend.SendMessageResult {
                override fun onFailure() {
                    // The flag is the string "0" or "1", set on the same bean object, which is
                    // then stored back at its position.
                    accostBean.is_accost_city = "0"
                    searchResultList[position] = accostBean
                    if (binding.recyclerView.adapter != null) {
                        binding.recyclerView.adapter!!.notifyItemChanged(position)
                    }
                }

                override fun onSuccess(giftItem: GiftList.GiftItem?) {
                    accostBean.is_accost_city = "1"
                    searchResultList[position] = accostBean
                    if (binding.recyclerView.adapter != null) {
                        binding.recyclerView.adapter!!.notifyItemChanged(position)
                    }
                    if (giftItem != null) {
                        // An effect length of 100 or less is raised to 3000 before the effect
                        // plays.
                        if (giftItem.effect_length <= 100L) {
                            giftItem.effect_length = 3000L
                        }
                        binding.accostGiftEffectView.visibility = View.VISIBLE
                        binding.accostGiftEffectView.setData(giftItem)
                        // The play-start listener, which vibrates and runs the send animation, is
                        // registered before showGiftEffect is called.
                        binding.accostGiftEffectView.setPlayStarListener {
                            OtherUtils.vibrator(context)

                            OtherUtils.startAccostSendAnimation(binding.accostGiftEffectView)
                        }
                        binding.accostGiftEffectView.showGiftEffect()

                    }
                }
            })
    }

    /**
     * An empty view that keeps DefaultEmptyView's behaviour and only swaps the image shown in the
     * no-more-data state.
     */
    class SearchResultEmptyView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : DefaultEmptyView(context, attributeSet, defStyleAttr) {
        override fun getNoMoreDataRes(): Int {
            return R.drawable.empty_search_result
        }
    }
}
