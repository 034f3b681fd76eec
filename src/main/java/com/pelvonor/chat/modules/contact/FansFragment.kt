/*
 * Loads the user's followers one page at a time and shows them through ContactsFragment with the
 * follow button turned on. Each request posts to user/info, asks for follow_count and follow_list,
 * and parses the reply into Model. The callback hides the loading popup from initView, fills the
 * count label and the list, and sets the paging status.
 */
package com.pelvonor.chat.modules.contact

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus

class FansFragment : ContactsFragment() {

    override fun loadDataFromServer(currentPage: Int) {
        post(
            this,
            "user/info"
        ).addParam(
            "infos",
            Apis.getApiUserInfo("follow_count", "follow_list")
        ).addParam(
            "page",
            currentPage
        ).start(Model::class.java) { response: Response<Model> ->
            PopLoading.hide()
            // The status stays normal on success, or when the fragment is not visible and the data
            // is dropped.
            var loadStatus = LoadStatus.STATUS_NORMAL
            if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                if (response.parsedData.status == "ok" && response.parsedData.list != null) {
                    // If the fragment is hidden when the reply arrives, the list and count are
                    // left unchanged.
                    if (isVisible) {
                        // This is set before setListData so that new rows are bound with the
                        // follow button.
                        showFavButton(true)
                        setCount("${TranslateResource.getStringResources(R.string.fans_num)}: ${response.parsedData.count}")
                        setListData(response.parsedData.list!!)
                        errorView.hide()
                        // A page with fewer than 20 users, for example 12, is treated as the last
                        // page.
                        if (response.parsedData.list!!.size < 20) {
                            loadStatus = LoadStatus.STATUS_NO_MORE_DATA
                        }
                    }
                }
            } else {
                // A failed request shows the empty view only if no list was parsed.
                if (response.parsedData.list == null) {
                    errorView.showEmptyView()
                }
                loadStatus = LoadStatus.STATUS_LOAD_FAILED
            }
            this.loadStatus = loadStatus
        }
    }

    override fun onResume() {
        super.onResume()
        PageMappingManager.setStringPageKey("fans/list")
    }

    /**
     * Maps the reply's follow_count and follow_list keys; the list is nullable, and a missing list
     * counts as no data.
     */
    data class Model(
        @SerializedName("follow_count")
        val count: String,
        @SerializedName("follow_list")
        val list: ArrayList<User>?
    ) : BaseResponseMode()
}
