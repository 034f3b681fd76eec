/*
 * Data-binding adapters for the index screens. Two of them attach a list adapter to a
 * RecyclerView: the dating list uses a two-column grid with an optional full-width banner, and the
 * boy list uses a plain vertical list. Two more feed a page of results into the
 * LoadMoreRecyclerView inside a SmartRefreshLayout, and the last two bind an image URL and
 * gender/age onto item views. The page binders stop both the refresh and the load-more indicators
 * on every path, replace the list when currentPage is 0 and append otherwise. They expect the list
 * adapter to be set first; without one, the page result is ignored.
 */
package com.pelvonor.chat.modules.index.adapter

import android.graphics.Rect
import android.view.View

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.R
import com.pelvonor.chat.common.adapter.BaseListAdapter
import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.GenderAgeView
import com.pelvonor.chat.modules.index.IndexDatingListFragment
import com.pelvonor.chat.modules.index.repository.IndexBoyBean
import com.pelvonor.chat.modules.result.ResultData
import com.pelvonor.chat.modules.result.data
import com.pelvonor.chat.modules.result.succeeded
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.OtherUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @des 找异性Adapter
 */
@BindingAdapter("dating_adapter")
fun bindAdapter(
    recyclerView: RecyclerView,
    liveAdapter: BaseListAdapter<IndexDatingListFragment.DatingListModel>){

    // Two spans per row. A banner item takes both spans and every other item takes one, so
    // ordinary cards sit two to a row. The lookup asks the adapter currently set on the view and
    // falls back to 1 while none is attached.
    val manager = GridLayoutManager(recyclerView.context, 2).apply {

        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                recyclerView.adapter?.getItemViewType(position)?.let {
                    return if (it == IndexDatingListFragment.DatingListModel.TYPE_BANNER) 2 else 1
                }
                return 1
            }
        }
    }

    //boolean, 默认为false, 回收滑出屏幕的子View
    manager.recycleChildrenOnDetach=true
    recyclerView.layoutManager = manager
    // With no item animator, data changes redraw items without change animations.
    recyclerView.itemAnimator = null
    // Spacing: the outer edges get 16dp and each side of the gap between the two columns gets 4dp.
    // Banners get 16dp left and right. Which column an item is in is worked out from its position
    // and the banner's place in the data set.
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

        var padding_2 = ScreenUtil.dip2px(2f)
        var padding_4 = ScreenUtil.dip2px(4f)
        var padding_16 = ScreenUtil.dip2px(16f)

        private var findBanner: IndexDatingListFragment.DatingListModel? = null
        var bannerIndex = -1
        private var hasBanner = true

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val type = recyclerView.adapter?.getItemViewType(position)
            // The banner is searched for again on every offset call, so its index follows banners
            // being added to or removed from the adapter's current data set.
            findBanner = liveAdapter.getDataSet().find {
                it.type == IndexDatingListFragment.DatingListModel.TYPE_BANNER
            }

            findBanner?.let {
                bannerIndex = liveAdapter.getDataSet().indexOf(it)
            } ?: let {
                hasBanner = false
                bannerIndex = -1
            }

            if (type == IndexDatingListFragment.DatingListModel.TYPE_BANNER) {
                outRect.set(padding_16, padding_4, padding_16, padding_4)
            } else {
                //处理有banner,找异性默认会多给一个，
                var pos = if (findBanner != null) {
                    position - 1

                } else position
                // Position 0 is the left column. Position 1 is left when the banner sits at index
                // 0, otherwise right. Before the banner, even positions are left. After it, the
                // parity of position-1 is used so the banner's slot is skipped. Example with the
                // banner at 2: position 3 gives pos 2 and goes left, position 4 gives pos 3 and
                // goes right. With no banner, bannerIndex is -1 and pos equals position.
                when (position) {
                    0 -> {
                        //置顶位置
                        outRect.set(padding_16, padding_2, padding_4, padding_4)
                    }
                    1 -> {
                        if (bannerIndex == 0) {
                            outRect.set(padding_16, padding_2, padding_4, padding_4)
                        } else outRect.set(padding_4, padding_2, padding_16, padding_4)
                    }
                    else -> {
                        if (position < bannerIndex) {
                            if (position % 2 == 0) {
                                outRect.set(padding_16, padding_4, padding_4, padding_4)
                            } else outRect.set(padding_4, padding_4, padding_16, padding_4)
                        } else if (position > bannerIndex) {
                            if (pos % 2 == 0) {
                                outRect.set(padding_16, padding_4, padding_4, padding_4)
                            } else outRect.set(padding_4, padding_4, padding_16, padding_4)
                        }
                    }
                }
            }
        }
    })
    recyclerView.adapter = liveAdapter
}

@BindingAdapter("dating_adapterList")
fun bindAdapterList(refreshLayout: SmartRefreshLayout,
                    result: ResultData<PageModel<IndexDatingListFragment.DatingListModel>>?) {
    //加载更多RecyclerView
    val rv = refreshLayout.findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
    rv.apply {
        // Without an adapter the page has nowhere to go, so the indicators are stopped and the
        // result is not used.
        if ( adapter == null) {
            //未设置Adapter，直接返回
            loadingComplete()
            refreshLayout.finishRefresh()
            return@bindAdapterList
        }
    }

    // Null or failed results change no data but still end both loading states.
    if (result == null ) {
        rv.loadingComplete()
        refreshLayout.finishRefresh()
        return
    }

    if (!result.succeeded) {
        rv.loadingComplete()
        refreshLayout.finishRefresh()
        return
    }
    rv.apply{
        // A successful result must carry data with a non-null objectList, or the !! throws.
        val list = result.data?.objectList!!

        // An empty page sets the no-more-data status. Any non-empty page keeps the normal status,
        // whatever its size.
        if (list.isEmpty()) {
            setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
        } else if (list.size < 10) {
            setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
        } else
            setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)

        // Page 0 replaces the whole list; any other page is appended to it.
        if (result.data?.currentPage == 0) {
            (externalAdapter as BaseListAdapter<IndexDatingListFragment.DatingListModel>).reloadData(list)
        } else {
            (externalAdapter as BaseListAdapter<IndexDatingListFragment.DatingListModel>).appendData(list)
        }
        // The preload offset is half the page size rounded up: 20 items give 10, and 15 give 8.
        rv.setPreloadOffset(list.size - list.size / 2)

        loadingComplete()
        refreshLayout.finishRefresh()

    }
}

/**
 * Same flow as bindAdapterList for IndexBoyBean pages, looking the LoadMoreRecyclerView up by id
 * at each step.
 */
@BindingAdapter("boy_adapterList")
fun bindBoyAdapterList(
    refreshLayout: SmartRefreshLayout,
    result: ResultData<PageModel<IndexBoyBean>>?
) {

    //加载更多RecyclerView
    refreshLayout.findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {

        if ( adapter == null) {
            //未设置Adapter，直接返回
            loadingComplete()
            refreshLayout.finishRefresh()
            return@bindBoyAdapterList
        }

    }
    if (result == null || !result.succeeded) {
        refreshLayout.findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
            loadingComplete()
            refreshLayout.finishRefresh()
        }
        return
    }
    refreshLayout.findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
        val list = result.data?.objectList!!

        if (list.isEmpty()) {
            setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
        } else if (list.size < 10) {
            setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
        } else
            setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)

        if (result.data?.currentPage == 0) {
            (externalAdapter as BaseListAdapter<IndexBoyBean>).reloadData(list)
        } else {
            (externalAdapter as BaseListAdapter<IndexBoyBean>).appendData(list)
        }
        setPreloadOffset(list.size - list.size / 2)
        loadingComplete()
        refreshLayout.finishRefresh()
    }

}

@BindingAdapter("boy_adapter")
fun bindBoyAdapter(
    recyclerView: RecyclerView,
    liveAdapter: BaseListAdapter<IndexBoyBean>?
) {
    // Vertical list. With a null adapter, only the layout manager is set.
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    liveAdapter?.apply {
        // Stable ids are switched on before the adapter is attached, because RecyclerView rejects
        // this change once the adapter has registered observers.
        setHasStableIds(true)
        recyclerView.adapter = liveAdapter
    }
}
/**
 * 绑定图片资源
 */
@BindingAdapter("url")
fun loadImage(imageView: SimpleDraweeView, url: String?) {
    // Null or empty URLs are skipped, so the view keeps the image it already shows. Other values
    // go through OtherUtils.getFileUrl first.
    if (!url.isNullOrEmpty()) imageView.setImageURI(OtherUtils.getFileUrl(url))
}

@BindingAdapter("gender")
fun setGenderAndAge(genderAgeView: GenderAgeView, data: IndexBoyBean?) {
    genderAgeView.apply {
        // With null data, both values become the string "null", since toString on a null receiver
        // returns that.
        setGenderAge(data?.gender.toString(),data?.age.toString(),1)
    }
}
