/*
 * Loads the live-room list page by page and merges it with an optional banner into one list that
 * observers receive through liveData. getIndexDatingBanner fetches banners first and then calls
 * getLiveList whether or not that fetch succeeds. getLiveList passes each page to parseData, which
 * appends the rows, sets the load-more status, ranks the leading rows of the first batch, and
 * inserts a placeholder row for the banner. datas, status, bannerList and bannerIndex are state
 * shared across these calls.
 */
package com.pelvonor.chat.modules.index.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.model.LiveList2Model
import com.pelvonor.chat.modules.index.IndexLiveList
import com.pelvonor.chat.refactor.model.DatingListBannerBean
import com.pelvonor.chat.refactor.module.live.viewModel.BaseViewModel
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView

class IndexLiveListChildFragment3ViewModel(private val apiService: BaituApiService): BaseViewModel() {
    /**
     * Set by parseData to STATUS_NORMAL, or to STATUS_NO_MORE_DATA when a page is empty or the
     * first batch is shorter than pageSize.
     */
    var status: LoadMoreRecyclerView.Status? = null
    /**
     * All rows loaded so far, including any banner placeholder. It is cleared whenever page 1 is
     * loaded.
     */
    val datas: MutableList<LiveList2Model.LiveList2Bean> = arrayListOf()
    val liveData: MutableLiveData<List<LiveList2Model.LiveList2Bean>> = MutableLiveData()

    fun getIndexDatingBanner(type: String, pageIndex: Int, pageSize: Int) {
        val map = mutableMapOf<String, Any>("position" to "live")
        val apiObservable = apiService.getIndexDatingBanner(map)
        RetrofitManager.performRequest(apiObservable, object : NetSubscriber<BaseResponse<List<DatingListBannerBean.Data>>>() {
            override fun onNextEvent(t: BaseResponse<List<DatingListBannerBean.Data>>) {
                val baseResponse = t
                bannerList.clear()
                baseResponse.data?.let { bannerList.addAll(it) }
                getLiveList(type, pageIndex, pageSize)
            }

            // On failure bannerList keeps its previous contents, and the list is still loaded.
            override fun onError(e: Throwable) {
                super.onError(e)
                getLiveList(type, pageIndex, pageSize)
            }
        }, true)
    }

    fun getLiveList(type: String, pageIndex: Int, pageSize: Int) {
        val map = mapOf<String, Any>("type" to type, "page" to pageIndex, "pageSize" to pageSize)
        val apiObservable = apiService.getLiveList(map)
        RetrofitManager.performRequest(apiObservable, object : NetSubscriber<BaseResponse<IndexLiveList>>() {
            override fun onNextEvent(t: BaseResponse<IndexLiveList>) {
                val baseResponse = t
                PopLoading.hide()
                // Page 1 starts a fresh list. parseData clears it again, so it stays correct when
                // called on its own.
                if (pageIndex == 1) {
                    datas.clear()
                }
                val indexDating = baseResponse.data
                if (indexDating != null) {
                    parseData(type, pageIndex, pageSize, indexDating.list)
                }
                liveData.postValue(datas)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                PopLoading.hide()
                // Even on error, the current datas is posted so observers can stop their loading
                // state.
                liveData.postValue(datas)
            }
        }, true)
    }

    /**
     * Must run after bannerList has been filled, because the banner position depends on it.
     */
    internal fun parseData(
        type: String?,
        pageIndex: Int,
        pageSize: Int,
        listData: ArrayList<LiveList2Model.LiveList2Bean>?
    ) {
        if (pageIndex == 1) {
            datas.clear()
        }
        status = LoadMoreRecyclerView.Status.STATUS_NORMAL
        if (listData.isNullOrEmpty()) {
            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
        } else if (datas.isEmpty()) {
            // Ranks only the first batch. With 5 or more rows, rows 0 to 2 get ranks 1 to 3. With
            // 3 or 4 rows, only rows 0 and 1 are ranked. With 1 or 2 rows, only row 0 is ranked.
            if (listData.size >= 5) {
                listData[2].hostRank = 3
                listData[1].hostRank = 2
                listData[0].hostRank = 1
            } else if (listData.size >= 3) {
                listData[1].hostRank = 2
                listData[0].hostRank = 1
            } else {
                listData[0].hostRank = 1
            }
            datas.addAll(listData)
            UploadActionUtils.addAction(
                getLiveIdList(listData),
                "live:${if (TextUtils.isEmpty(type)) "hot" else type}_list#",
                "直播-列表",
                "browse"
            )
            // Only the first batch is checked here. For example, 7 rows with pageSize 10 means
            // there are no more pages. Later pages set no-more only when they come back empty.
            if (datas.size < pageSize) {
                status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
            }
        } else {
            datas.addAll(listData)
        }

        // Counts only this page's rows, not the accumulated datas.
        val dataCount = listData?.size ?: 0

        // 处理banner的位置
        if (!bannerList.isNullOrEmpty()) {
            // Puts the banner after at most 4 rows. For example, 7 rows give index 4, 2 rows give
            // index 2, and an empty page gives 0. Without banners the index is -1.
            bannerIndex = if (dataCount != 0) when {
                dataCount >= 4 -> 4
                else -> dataCount
            } else 0
        } else {
            bannerIndex = -1
        }

        if (bannerIndex != -1 && pageIndex == 1) {
            val liveList2Bean = LiveList2Model.LiveList2Bean()
            // On page 1, datas holds just this page, so an index equal to the row count appends at
            // the end. For example, with 2 rows and index 2 the placeholder is appended, while
            // with 7 rows it is inserted at position 4.
            if (bannerIndex >= dataCount) datas.add(liveList2Bean) else datas.add(
                bannerIndex,
                liveList2Bean
            )
        }
    }

    /**
     * Set to -1 when there is no banner. Otherwise it is the position of the placeholder on page
     * 1.
     */
    var bannerIndex = -1
    /**
     * Refilled by each successful banner fetch, and read by parseData.
     */
    val bannerList = ArrayList<DatingListBannerBean.Data>()
    /**
     * Converts each row's id to a string for the browse action reported in parseData.
     */
    private fun getLiveIdList(liveData: List<LiveList2Model.LiveList2Bean>): List<String> {
        val list = mutableListOf<String>()
        for (mBean in liveData) {
            list.add(mBean.id.toString())
        }
        return list
    }
}
