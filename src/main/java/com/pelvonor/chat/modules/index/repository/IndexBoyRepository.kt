/*
 * Loads pages of the boy list through a BoyPresenter and delivers each outcome to a LiveData the
 * caller passes in. Each call first sets success and error callbacks on the presenter and only
 * then starts a refresh or a load of the next page, so the callbacks are in place before any
 * response can arrive.
 */
package com.pelvonor.chat.modules.index.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.model.BoyPageModel
import com.pelvonor.chat.modules.index.presenter.BoyPresenter
import com.pelvonor.chat.modules.result.ResultData
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse

class IndexBoyRepository {
    private val mPresenter = BoyPresenter()

    fun getBoyListData(
        isRefresh: Boolean,
        result: MutableLiveData<ResultData<PageModel<IndexBoyBean>>>,
    ) {
        // The callbacks are replaced on every call, so only the LiveData from the latest call gets
        // results.
        mPresenter.setLoadDataCallBack(
            { baseResponse: BaseResponse<BoyPageModel>?, _: Boolean ->
                result.postValue(ResultData.Success(baseResponse?.data!!))
                // The loading popup is hidden on success and on failure alike.
                PopLoading.hide()
            }
        ) {
            // Keeps the original throwable as the cause, so observers can inspect the underlying
            // failure.
            result.postValue(ResultData.Error(Exception(it.message, it)))
            PopLoading.hide()
        };
        if (isRefresh) {
            mPresenter.doRefresh()
        } else {
            mPresenter.doLoadMore()
        }
    }
}
