/*
 * Exposes a dating list for the UI and forwards each request, with its type, to a repository that
 * posts the result into datingByListData. Observers see Success or Error results.
 */
package com.pelvonor.chat.modules.index.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.IndexDatingListFragment
import com.pelvonor.chat.modules.index.repository.IndexDatingRepository
import com.pelvonor.chat.modules.result.ResultData

class IndexDatingViewModel : ViewModel() {


    /**
     * Its own repository, so its presenter, paging and callbacks are not shared with other lists.
     */
    private val indexLiveRepository = IndexDatingRepository()

    /**
     * Receives every page and error for this ViewModel, because the repository posts into this
     * LiveData on each fetch.
     */
    var datingByListData: MutableLiveData<ResultData<PageModel<IndexDatingListFragment.DatingListModel>>> = MutableLiveData()

    /**
     * The type picks which dating list is requested, and isRefresh picks between a reload and the
     * next page.
     */
    fun fetchIndexDatingByListData(isRefresh: Boolean, type: String) {
        indexLiveRepository.getDatingByListData(isRefresh, type, datingByListData)
    }

}
