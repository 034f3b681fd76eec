/*
 * Loads pages of the dating list for a given type through a DatingPresenter and posts each outcome
 * to a LiveData the caller passes in. Each call sets the callbacks, stores the type as an extra
 * request parameter, and then refreshes or loads the next page. Paging state lives in the
 * presenter.
 */
package com.pelvonor.chat.modules.index.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.IndexDatingListFragment
import com.pelvonor.chat.modules.index.model.DatingPageModel
import com.pelvonor.chat.modules.index.presenter.DatingPresenter
import com.pelvonor.chat.modules.result.ResultData
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse

class IndexDatingRepository {

    /**
     * A single presenter for this repository, so refresh and load-more calls keep working on the
     * same paging state.
     */
    private val mPresenter = DatingPresenter()

    fun getDatingByListData(
        isRefresh: Boolean,
        type: String,
        result: MutableLiveData<ResultData<PageModel<IndexDatingListFragment.DatingListModel>>>,
    ) {
        // Callbacks are replaced on every call, so results go to the LiveData of the latest caller;
        // each IndexDatingViewModel therefore holds its own repository.
        mPresenter.setLoadDataCallBack({ baseResponse: BaseResponse<DatingPageModel>?, _: Boolean ->
            result.postValue(ResultData.Success(baseResponse?.data!!))
            // The loading popup is hidden whether the load succeeds or fails.
            PopLoading.hide()
            }
        ) {
            // The failure is wrapped with its original cause, so observers see an Error result
            // instead of an exception.
            result.postValue(ResultData.Error(Exception(it.message, it)))
            PopLoading.hide()
        }
        // The type is set before the request starts, so the refresh or load-more request is made
        // with this type.
        mPresenter.addExtraParam("type", type)
        if (isRefresh) {
            mPresenter.doRefresh()
        } else {
            mPresenter.doLoadMore()
        }
    }
}
