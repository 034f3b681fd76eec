/*
 * Shows the rooms held by the view model. refreshData asks for page 1 starting with the banner,
 * load-more asks getLiveList for the next page, and the liveData observer stops the indicators,
 * applies the view model's status and redraws. The adapter reads viewModel.datas directly: a row
 * with id 0 becomes the banner, which spans both grid columns, and every other row is a room that
 * opens LiveActivity on click.
 */
package com.pelvonor.chat.modules.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndexLiveListChildBinding
import com.pelvonor.chat.databinding.IndexLiveListItemTypeBannerBinding
import com.pelvonor.chat.databinding.IndexLiveListItemTypeDefaultBinding
import com.pelvonor.chat.model.LiveList2Model
import com.pelvonor.chat.modules.index.IndexLiveList3RecycledViewPoolPreloadHelper.BannerViewHolder
import com.pelvonor.chat.modules.index.IndexLiveList3RecycledViewPoolPreloadHelper.ItemViewHolder
import com.pelvonor.chat.modules.index.viewmodel.IndexLiveListChildFragment3ViewModel
import com.pelvonor.chat.refactor.module.live.LiveActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of the live tab: the rooms of the argument "type" ("hot" by default) in two columns,
 * with the live banner as a full-width row. Pull to refresh, scroll down for more.
 */
class IndexLiveListChildFragment3 : BaseFragment() {

    private companion object {
        /**
         * Rooms asked for per page.
         */
        const val PAGE_SIZE = 20
        /**
         * View types; TYPE_BANNER also selects the full-width span in the grid.
         */
        const val TYPE_ITEM = 0
        const val TYPE_BANNER = 1
    }

    private val viewModel: IndexLiveListChildFragment3ViewModel by viewModel()
    private lateinit var binding: FragmentIndexLiveListChildBinding
    /**
     * Guards the one-time setup; later calls return the same binding root.
     */
    private var isCreateView = false
    private var type = "hot"
    /**
     * Raised before each load-more request and set back to 1 by refreshData.
     */
    private var pageIndex = 1

    private val onItemClickListener = View.OnClickListener { view ->
        // bindViewHolder keeps the room in the avatar's tag.
        val room = view.tag as? LiveList2Model.LiveList2Bean ?: return@OnClickListener
        // Watching starts from the room id, passed as a string.
        LiveActivity.watchLive(view.context, room.id.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built and the first page asked for only once per fragment instance.
        if (!isCreateView) {
            isCreateView = true
            type = arguments?.getString("type") ?: "hot"
            binding = FragmentIndexLiveListChildBinding.inflate(inflater, container, false)
            initView()
            refreshData()
        }
        return binding.root
    }

    private fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The banner takes both columns and so fills its row; each room takes one, giving
                // two rooms per row.
                override fun getSpanSize(position: Int) =
                    if (binding.recyclerView.adapter?.getItemViewType(position) == TYPE_BANNER) 2 else 1
            }
        }
        binding.recyclerView.adapter = LiveListAdapter()
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        binding.recyclerView.setOnLoaMoreListener {
            pageIndex++
            viewModel.getLiveList(type, pageIndex, PAGE_SIZE)
        }
        binding.ivIsTop.setOnClickListener { binding.recyclerView.scrollToPosition(0) }
        // Observed with the fragment as owner; each new value ends refresh and load-more and
        // redraws the whole list.
        viewModel.liveData.observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.recyclerView.loadingComplete()
            // The status is applied only when the view model has set one.
            viewModel.status?.let { status -> binding.recyclerView.setStatus(status) }
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Page 1 again: the banner first, then the rooms.
     */
    private fun refreshData() {
        pageIndex = 1
        viewModel.getIndexDatingBanner(type, pageIndex, PAGE_SIZE)
    }

    private inner class LiveListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = viewModel.datas.size

        // The banner row is the empty placeholder the view model inserts; rooms have an id.
        override fun getItemViewType(position: Int) =
            if (viewModel.datas[position].id == 0) TYPE_BANNER else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_BANNER) {
                BannerHolder(IndexLiveListItemTypeBannerBinding.inflate(layoutInflater, parent, false))
            } else {
                // ItemViewHolder from IndexLiveList3RecycledViewPoolPreloadHelper takes the
                // inflated root view, not the binding.
                ItemViewHolder(IndexLiveListItemTypeDefaultBinding.inflate(layoutInflater, parent, false).root)
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val room = viewModel.datas[position]
            if (holder is BannerHolder) {
                // The banner is bound from viewModel.bannerList; the placeholder row itself
                // carries no banner data.
                BannerViewHolder.bindViewHolder(holder.binding, viewModel.bannerList)
            } else if (holder is ItemViewHolder) {
                holder.bindViewHolder(position, room, onItemClickListener)
                // The hot flag depends on both the tab type and the room's hostRank.
                holder.setHotFlagViewStatus(holder.itemView.context, type, room.hostRank)
            }
        }
    }

    private class BannerHolder(val binding: IndexLiveListItemTypeBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
