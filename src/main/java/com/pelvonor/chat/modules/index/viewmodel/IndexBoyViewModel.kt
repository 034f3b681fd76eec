/*
 * Exposes the boy list to the UI. Each request is forwarded to its own IndexBoyRepository, which
 * posts the page or the error into boyListData.
 */
package com.pelvonor.chat.modules.index.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.repository.IndexBoyBean
import com.pelvonor.chat.modules.index.repository.IndexBoyRepository
import com.pelvonor.chat.modules.result.ResultData

class IndexBoyViewModel : ViewModel() {

    /**
     * Owned by this ViewModel, so the presenter's paging state lasts as long as the ViewModel.
     */
    private val repository = IndexBoyRepository()

    var boyListData: MutableLiveData<ResultData<PageModel<IndexBoyBean>>> = MutableLiveData()

    /**
     * Passing true reloads from the first page, and false fetches the next one.
     */
    fun getBoyListData(isRefresh: Boolean) {
        repository.getBoyListData(isRefresh, boyListData)
    }

}
