/*
 * Shows the locally stored search history as a wrapping grid of tags, plus a paged live-list
 * history fetched from the server. onActivityCreated builds the views, then loads the history,
 * waiting for database init first if needed. A LiveData observer refills searchHistoryList, which
 * the history adapter and the span lookup both read. loadDataFromServer fills liveListHistoryList
 * and notifies liveListHistoryListAdapter, so that adapter must be assigned before a response
 * arrives. cityHitOn sets one entry's is_accost_city flag from the send result and, on success,
 * plays the returned gift effect.
 */
package com.pelvonor.chat.modules.search

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.common.im.other.LKMessageSend
import com.pelvonor.chat.databinding.SearchFragmentBinding
import com.pelvonor.chat.db.models.SearchHistory
import com.pelvonor.chat.im.db.AppDBHelper
import com.pelvonor.chat.im.repository.SearchHistoryRepository
import com.pelvonor.chat.modules.search.adapter.ListAdapter
import com.pelvonor.chat.modules.search.adapter.SearchHistoryAdapter
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus
import com.pelvonor.chat.utils.OtherUtils
import androidx.fragment.app.Fragment

/**
 * clickCallBack receives the name of a tapped history tag through SearchHistoryAdapter.
 */
class SearchFragment(
		val clickCallBack: ((String) -> Unit),
		val hideSoftInputCallBack: (() -> Unit)
) : Fragment() {

	internal lateinit var binding: SearchFragmentBinding
	internal lateinit var liveListHistoryListAdapter: ListAdapter

	private lateinit var searchHistoryAdapter: SearchHistoryAdapter

	/**
	 * Held newest-first in reversed load order and passed by reference to SearchHistoryAdapter.
	 */
	internal val searchHistoryList = ArrayList<SearchHistory>()

	internal val liveListHistoryList = ArrayList<ListAdapter.NearListModel.NearBean>()

	private var page: Int = 1

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = SearchFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// initView must run first, because the history observer calls searchHistoryAdapter, which
		// is lateinit.
		initView()

		// If the database already exists, history loads now; otherwise it loads after init
		// completes, switched back to the main dispatcher because LiveData observe must be called
		// on the main thread.
		if (AppDBHelper.appDatabase != null)
			initSearchHistoryData()
		else
			AppDBHelper.init(object : AppDBHelper.Callback {
				override fun onComplete() {
					launchWithMainDispatcher(this@SearchFragment) { initSearchHistoryData() }
				}
			})

		page = 1
	}

	private fun initView() {
		val paint = Paint()
		paint.textSize = OtherUtils.sp2px(13f)                  // 字体大小
		val size = OtherUtils.dpToPx(24)                                    // 内边距+外边距
		val mWidth = OtherUtils.getScreenWidth(MyApplication.applicationContext) - OtherUtils.dpToPx(10)  // 外边距

		// 每个条目按文字宽度占用对应的列数，最多占满一行
		val manager = GridLayoutManager(context, mWidth)
		manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				val w: Int = paint.measureText(searchHistoryList[position].name).toInt() + size
				// GridLayoutManager throws if an item asks for more spans than the span count, so
				// very long names are capped at one full row.
				return if (w > mWidth) mWidth else w
			}
		}
		binding.searchHistory.layoutManager = manager
		searchHistoryAdapter = SearchHistoryAdapter(searchHistoryList) { it -> clickCallBack(it) }
		binding.searchHistory.adapter = searchHistoryAdapter

		// The UI list is emptied at once rather than waiting for the database delete.
		onClick(binding.clearSearchHistory) {
			searchHistoryAdapter.list.clear()
			searchHistoryAdapter.notifyDataSetChanged()
			SearchHistoryRepository.getInstance().deleteAll()
		}
		binding.groupLiveListHistory.visibility = View.GONE
	}

	internal fun initSearchHistoryData() {
		// Each emission replaces the whole list, and a null emission leaves it empty; the section
		// is hidden whenever the list is empty.
		SearchHistoryRepository.getInstance().loadAll().observe(viewLifecycleOwner, {
			searchHistoryList.clear()
			it?.let { list ->
				searchHistoryList.addAll(list)
				searchHistoryList.reverse()
			}
			binding.groupSearchHistory.visibility = if (searchHistoryList.isEmpty()) View.GONE else View.VISIBLE
			searchHistoryAdapter.notifyDataSetChanged()
		})
	}

	private fun loadDataFromServer(page: Int) {
		post(this@SearchFragment, "user/info")
				.addParam("infos", "live_list_history")
				.addParam("page", page)
				.start(ListAdapter.NearListModel::class.java, {
					// A page of fewer than 20 items marks the end: 12 items give
					// STATUS_NO_MORE_DATA, 20 keep STATUS_NORMAL. A failed request keeps the list
					// unchanged and reports STATUS_LOAD_FAILED.
					var status = LoadStatus.STATUS_NORMAL
					if (it.requestErrorCode == ErrorCode.NO_ERROR) {
						(it.parsedData.live_list_history as ArrayList<ListAdapter.NearListModel.NearBean>).run {
							val size = this.size
							if (size < 20)
								status = LoadStatus.STATUS_NO_MORE_DATA
							if (page == 1) {
								liveListHistoryList.clear()
								liveListHistoryList.addAll(this)
								liveListHistoryListAdapter.notifyDataSetChanged()
							} else {
								// Later pages append and notify only the new range: with 20
								// already shown and 20 received, insertion starts at 20 with count
								// 20.
								val prev = liveListHistoryList.size
								liveListHistoryList.addAll(this)
								liveListHistoryListAdapter.notifyItemRangeInserted(prev, size)
							}
							binding.groupLiveListHistory.visibility = if (liveListHistoryList.isEmpty()) View.GONE else View.VISIBLE
						}
					} else
						status = LoadStatus.STATUS_LOAD_FAILED
					binding.liveListHistory.setLoadStatus(status)
				})
	}

	private fun cityHitOn(msgContent: String, position: Int) {
		val bean = liveListHistoryList[position]
		// position must index the current liveListHistoryList, and a null uid throws. The flag
		// becomes "0" on failure and "1" on success, and the row is refreshed only when an adapter
		// is attached.
		LKMessageSend.getInstance().sendCityHitOnTextMessage(activity, msgContent, bean.nickname, bean.avatar, bean.uid!!.toInt(), null, object : LKMessageSend.SendMessageResult {
			override fun onFailure() {
				bean.is_accost_city = "0"
				liveListHistoryList[position] = bean
				if (binding.liveListHistory.adapter != null) {
					binding.liveListHistory.adapter!!.notifyItemChanged(position)
				}
			}

			override fun onSuccess(giftItem: GiftList.GiftItem?) {
				bean.is_accost_city = "1"
				liveListHistoryList[position] = bean
				if (binding.liveListHistory.adapter != null) {
					binding.liveListHistory.adapter!!.notifyItemChanged(position)
				}
				giftItem?.run {
					// Effect lengths of 100 or less are replaced with 3000 before playback.
					if (effect_length <= 100) effect_length = 3000
					binding.accostGiftEffectView.visibility = View.VISIBLE
					binding.accostGiftEffectView.setData(this)
					// Vibration and the send animation start when playback begins.
					binding.accostGiftEffectView.setPlayStarListener {
						OtherUtils.vibrator(context)
						OtherUtils.startAccostSendAnimation(binding.accostGiftEffectView)
					}
					binding.accostGiftEffectView.showGiftEffect()
				}
			}
		})
	}
}
