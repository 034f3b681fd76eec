/*
 * Builds one page of the home dating list by zipping the paged dating request with the banner
 * request. Each dating entry is wrapped as a TYPE_ITEM row. On the first page, a single
 * TYPE_BANNER row is also inserted. The rows are then de-duplicated and returned inside a
 * BaseResponse. Both requests are made for every page, even when the banner result goes unused.
 */
package com.pelvonor.chat.modules.index.presenter

import com.pelvonor.chat.common.list.ListPresenter
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.index.IndexDatingListFragment
import com.pelvonor.chat.modules.index.model.DatingPageModel
import com.pelvonor.chat.refactor.model.DatingListBannerBean
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager

import io.reactivex.rxjava3.core.Observable

/**
 * 首页约会列表分页加载实现。
 */
class DatingPresenter : ListPresenter<IndexDatingListFragment.DatingListModel, DatingPageModel>() {
    private val PAGE_SIZE = 24

    init {
        mParamsMap["pageSize"] = PAGE_SIZE
        // type starts empty and is cast to String each time a page is requested, so any value
        // stored here must be a String.
        mParamsMap["type"] = ""
    }

    private fun indexDatingBannerListData(): Observable<BaseResponse<List<DatingListBannerBean.Data>>> {
        return RetrofitManager.getService(BaituApiService::class.java)
                ?.getIndexDatingBanner(mutableMapOf("position" to "index"))!!
    }

    private fun indexDatingByListData(pageNum: Int): Observable<BaseResponse<IndexDatingListFragment.DatingListModel>> {
        // 第一个参数使用接口默认值
        return RetrofitManager.getService(BaituApiService::class.java)
                ?.getIndexNearByListData(type = mParamsMap["type"] as String, page = pageNum)!!

    }

    override fun loadData(start: Int): Observable<BaseResponse<DatingPageModel>> {
        val datingBean = indexDatingByListData(start) // 分页约会数据
        val datingBannerBean = indexDatingBannerListData() // 约会 banner 数据

        // zip emits only after both requests have emitted, and an error from either one fails the
        // whole page.
        return Observable.zip(datingBean, datingBannerBean) { datingListModel, datingBannerBean ->
            val datingListPage = ArrayList<IndexDatingListFragment.DatingListModel>()
            val datingPageModel = DatingPageModel()
            val model = BaseResponse<DatingPageModel>()

            insertDatingData(datingListModel, datingListPage)
            // Later pages skip the banner, so it appears once at most in the merged list.
            if(start == ORIGIN_START){
                insertBannerData(datingBannerBean, datingListModel, datingListPage)
            }

            // distinct keeps the first of any rows that are equal under DatingListModel's equals,
            // and keeps that row's position.
            datingPageModel.datingList = datingListPage.distinct()
            model.data = datingPageModel
            model
        }
    }

    private fun insertDatingData(
            datingList: BaseResponse<IndexDatingListFragment.DatingListModel>,
            datingListPage: MutableList<IndexDatingListFragment.DatingListModel>
    ): Unit {
        datingList.data?.dating_list?.forEach { data ->
            val datingModel = IndexDatingListFragment.DatingListModel().apply { this.data = data }
            datingModel.type = IndexDatingListFragment.DatingListModel.TYPE_ITEM
            datingListPage.add(datingModel)
        }
    }

    private fun insertBannerData(
            datingListBanner: BaseResponse<List<DatingListBannerBean.Data>>,
            datingListModel: BaseResponse<IndexDatingListFragment.DatingListModel>,
            datingListPage: MutableList<IndexDatingListFragment.DatingListModel>
    ): Unit {
        val bannerData = datingListBanner.data

        val bannerDataModel = IndexDatingListFragment.DatingListModel().apply {
            this.bannerData = bannerData
            this.type = IndexDatingListFragment.DatingListModel.TYPE_BANNER
        }

        // banner 插在第 4 项之前，列表不足 4 项时插到末尾
        val insertPosition = if (bannerData.isNullOrEmpty()) {
            -1
        } else {
            // With 10 dating entries the banner goes to index 4 and becomes the fifth row, while
            // with 2 entries it goes to index 2, after both. The count read from the response
            // matches the rows already in the page list, since insertDatingData adds one row per
            // entry.
            minOf(4, datingListModel.data?.dating_list?.size ?: 0)
        }

        if (insertPosition != -1) {
            datingListPage.add(insertPosition, bannerDataModel)
        }

    }

}
