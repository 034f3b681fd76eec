/*
 * Loads one page of the home boy list. At construction the page size is stored in mParamsMap under
 * limit. loadData requests that limit and the given page number from the API service. It then maps
 * the reply into a BaseResponse whose data is a BoyPageModel holding the page number and the
 * returned list.
 */
package com.pelvonor.chat.modules.index.presenter

import com.pelvonor.chat.common.list.ListPresenter
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.index.model.BoyPageModel
import com.pelvonor.chat.modules.index.repository.IndexBoyBean
import com.pelvonor.chat.modules.index.repository.IndexBoyBeanList
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager

import io.reactivex.rxjava3.core.Observable

/**
 * 首页男生列表分页加载实现。
 */
class BoyPresenter : ListPresenter<IndexBoyBean, BoyPageModel>() {
    private val PAGE_SIZE = 24

    init {
        mParamsMap["limit"] = PAGE_SIZE
    }

    private fun getBoyList(pageNum: Int): Observable<BaseResponse<IndexBoyBeanList>>? {
        return RetrofitManager.getService(BaituApiService::class.java)
                ?.getBodyList(mParamsMap["limit"].toString(), pageNum)
    }

    override fun loadData(start: Int): Observable<BaseResponse<BoyPageModel>> {
        val boyListObservable = getBoyList(start)

        // getBoyList returns null when the service lookup yields null, and the !! then throws at
        // once in loadData rather than as an error on the stream.
        return boyListObservable!!.map { boyListModel ->
            val model = BoyPageModel()
            model.currentPage = start

            // 后台返回的是 list，这里转存到 dataList；结果为空时直接抛出。
            val boyList = BaseResponse<BoyPageModel>()
            model.dataList = boyListModel.data?.list!!

            // Only data and code are carried over from the network response into the new
            // BaseResponse.
            boyList.data = model
            boyList.code = boyListModel.code
            boyList
        }

    }
}
