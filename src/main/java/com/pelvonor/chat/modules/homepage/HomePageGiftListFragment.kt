/*
 * Shows a user's gift log as a three-column grid that pages through the "user/info" endpoint, 18
 * entries per request. initView reads the uid argument, sets up grid spacing and the empty view,
 * and sends refresh and load-more events into loadDataFromServer along with the page counter. Each
 * response fills the list, shows or hides the empty view, rolls the page back on failure, and ends
 * by reporting a LoadStatus to the recycler view. The inner view holder draws one GiftLog per cell
 * from its image, name and count.
 */
package com.pelvonor.chat.modules.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentRecyclerviewMargin2Binding
import com.pelvonor.chat.databinding.ItemHomeGiftBinding
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.RecyclerViewFragment
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.model.GiftLogList
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.widget.itemDecoration.GridSpacingItemDecoration
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus
import com.pelvonor.chat.refactor.widget.recyclerview2.defaultimpl.DefaultEmptyView

class HomePageGiftListFragment : RecyclerViewFragment<GiftLog>() {

    /**
     * Set in initView from the string argument; it becomes null when there is no "uid" argument,
     * and a non-numeric string makes toInt throw.
     */
    private var uid: Int? = 0

    override fun initRecyclerView() {
        fragmentRecyclerView = FragmentRecyclerviewMargin2Binding.bind(layout!!).fragmentRecyclerView
    }

    override fun initView() {
        super.initView()
        uid = arguments?.getString("uid")?.toInt()
        fragmentRecyclerView.apply {
            layoutManager = GridLayoutManager(this@HomePageGiftListFragment.context, 3)
            // Replaces the decoration at index 0 with grid spacing of 14dp both ways, inserted
            // back at the same index.
            removeItemDecorationAt(0)
            val space = ScreenUtil.dp2px(14)
            addItemDecoration(GridSpacingItemDecoration(space, space, false), 0)
            emptyView = GiftEmptyView(requireContext())
            enableLoadMore = true
            enablePullToRefresh = true
            // Refresh restarts from page 1, and load-more advances the page before requesting it,
            // so a failed load-more has to undo that step.
            setOnLoadStatusChangedListener {
                if (it == LoadStatus.STATUS_REFRESHING) {
                    page = 1
                    loadDataFromServer(page)
                }
                if (it == LoadStatus.STATUS_LOADING_MORE) {
                    page += 1
                    loadDataFromServer(page)
                }
            }
            preloadOffset = 2
            setViewHolder(object : OnCreateViewHolder<GiftLog> {
                override fun createViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BaseRecyclerViewHolder<GiftLog> {
                    return MyViewHolder(
                        ItemHomeGiftBinding.inflate(
                            LayoutInflater.from(activity),
                            parent,
                            false
                        )
                    )
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview_margin2
    }

    private inner class MyViewHolder :
        BaseRecyclerViewHolder<GiftLog> {

        val binding: ItemHomeGiftBinding

        constructor(binding: ItemHomeGiftBinding) : super(binding.root) {
            this.binding = binding
        }

        override fun setData(itemData: GiftLog, position: Int) {
            ImageLoader.displayImage(context!!, itemData.filename, binding.giftView)
            binding.giftName.text = itemData.name
            // A count of 3 is shown as "x3".
            binding.tvNumber.text = "x${itemData.number}"
        }
    }

    /**
     * With a page size of 18, page 1 returning 18 entries leaves the status NORMAL, page 2
     * returning 5 gives NO_MORE_DATA, and an empty page 2 also gives NO_MORE_DATA.
     */
    override fun loadDataFromServer(page: Int) {
        post("user/info")
            .addParam("infos", "gift_log_list")
            .addParam("uid", uid)
            .addParam("page", page)
            .addParam("pageSize", "18")
            .start(GiftLogList::class.java) {
                // Stays NORMAL when the server status is not "ok" or the first page comes back
                // empty, so loading is not marked finished.
                var status = LoadStatus.STATUS_NORMAL
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    if (it.parsedData.status == "ok") {
                        if (page == 1) {
                            // An empty first page shows the empty view but leaves the status
                            // NORMAL.
                            if (it.parsedData.giftLogList.isNullOrEmpty()) {
                                errorView.showEmptyView()
                            }
                        }
                        val giftLogList = it.parsedData.giftLogList
                        if (giftLogList.isNullOrEmpty().not()) {
                            setListData(giftLogList!!)
                            errorView.hide()
                            // fewer items than the page size means the last page was reached
                            if (giftLogList.size < 18) {
                                status = LoadStatus.STATUS_NO_MORE_DATA
                            }
                        } else if (page > 1) {
                            status = LoadStatus.STATUS_NO_MORE_DATA
                        }
                    }
                } else {
                    // On a request error for the first page, the empty view is shown only when the
                    // parsed list is null.
                    if (page == 1) {
                        if (it.parsedData.giftLogList == null) {
                            errorView.showEmptyView()
                        }
                    }
                    status = LoadStatus.STATUS_LOAD_FAILED
                    // Load-more had already advanced the page, so a failure on page 3 sets the
                    // counter back to 2 and the next load-more asks for page 3 again.
                    if (page > 1) {
                        this@HomePageGiftListFragment.page = page - 1
                    }
                }
                // Every response, whether it succeeds or fails, ends here with exactly one status
                // update.
                setLoadStatus(status)
            }
    }

    /**
     * This empty view differs from the default only in the gift-specific image it returns for the
     * no-more-data state.
     */
    class GiftEmptyView : DefaultEmptyView {
        constructor(context: Context) : this(context, null, 0)
        constructor(context: Context, attrs: AttributeSet? = null) : this(
            context,
            attrs,
            0
        )

        constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
        )

        override fun getNoMoreDataRes(): Int {
            return R.drawable.icon_user_gift_list_empty
        }
    }
}
