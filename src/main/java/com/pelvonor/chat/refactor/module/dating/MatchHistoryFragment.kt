/*
 * Shows a paged list of past match chats. initView registers a row factory that builds a
 * MatchHistoryViewHolder and sets an empty-state layout. loadDataFromServer posts the page number
 * to "dating/chat-log". Its callback picks a LoadStatus, hands the rows to setListData, toggles
 * the error view and, when the host is a MatchHistoryActivity, updates that activity's
 * clear-button LiveData.
 */
package com.pelvonor.chat.refactor.module.dating

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.RecyclerViewFragment
import com.pelvonor.chat.refactor.databinding.ItemMatchHistoryBinding
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus

class MatchHistoryFragment : RecyclerViewFragment<MatchHistory>() {

    override fun initView() {
        super.initView()
        setViewHolder(object : OnCreateViewHolder<MatchHistory> {
            override fun createViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseRecyclerViewHolder<MatchHistory> =
                MatchHistoryViewHolder(ItemMatchHistoryBinding.inflate(LayoutInflater.from(activity), parent, false))
        })
        fragmentRecyclerView.setEmptyView(EmptyMatchHistoryLayout(activity))
    }

    override fun loadDataFromServer(page: Int) {
        post("dating/chat-log")
            .addParam("page", page)
            .start(MatchHistoryData::class.java) {
                // The status stays STATUS_NORMAL unless a check below picks no-more-data or
                // failed, and it is passed to setLoadStatus once at the end of the callback.
                var status = LoadStatus.STATUS_NORMAL
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    if (it.parsedData.status == "ok") {
                        if (it.parsedData.data != null) {
                            setListData(it.parsedData.data!! as ArrayList<MatchHistory>)
                            errorView.hide()
                            activity?.let { activity ->
                                if (activity is MatchHistoryActivity) {
                                    // The clear button shows only while the returned list has at
                                    // least one entry.
                                    activity.showClearBtnLiveData.value = it.parsedData.data!!.isNotEmpty()
                                }
                            }
                            // A list of fewer than 20 rows is treated as the last page, so 12 rows
                            // give STATUS_NO_MORE_DATA, while exactly 20 rows or an empty list
                            // keep STATUS_NORMAL.
                            if (it.parsedData.data!!.size < 20 && it.parsedData.data!!.isNotEmpty()) {
                                status = LoadStatus.STATUS_NO_MORE_DATA
                            }
                        }
                    }
                } else {
                    // On a failed request the error view appears only when no parsed list came
                    // back, and the status is marked failed either way.
                    if (it.parsedData.data == null) {
                        errorView.showErrorView()
                    }
                    status = LoadStatus.STATUS_LOAD_FAILED
                }
                setLoadStatus(status)
            }
    }
}
