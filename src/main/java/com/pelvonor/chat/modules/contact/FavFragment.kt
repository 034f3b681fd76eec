/*
 * Fills the shared ContactsFragment list with followed users from user/info (fav_count and
 * fav_list), one page per call. The base class chooses currentPage, and this callback reports back
 * through loadStatus, which is set exactly once at the end.
 */
package com.pelvonor.chat.modules.contact

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus

/**
 * The users I follow, each with an unfollow button. Pages hold 20 entries, as in FansFragment.
 */
class FavFragment : ContactsFragment() {

    override fun loadDataFromServer(currentPage: Int) {
        post(this, "user/info")
            .addParam("infos", Apis.getApiUserInfo("fav_count", "fav_list"))
            .addParam("page", currentPage)
            .start(Model::class.java) { response: Response<Model> ->
                PopLoading.hide()
                // Stays normal unless one of the cases below changes it.
                var loadStatus = LoadStatus.STATUS_NORMAL
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    // A response that is not "ok", has no list, or arrives after the fragment is
                    // hidden is ignored. The status then stays normal and the view is left as it
                    // was.
                    if (response.parsedData.status == "ok" && response.parsedData.list != null && isVisible) {
                        showUnFavButton(true)
                        setCount("${TranslateResource.getStringResources(R.string.fav_num)}: ${response.parsedData.count}")
                        setListData(response.parsedData.list!!)
                        errorView.hide()
                        // Fewer than 20 rows marks the last page. Exactly 20 keeps loading, so the
                        // next page may come back empty.
                        if (response.parsedData.list!!.size < 20) {
                            loadStatus = LoadStatus.STATUS_NO_MORE_DATA
                        }
                    }
                } else {
                    // On a failed request, the empty view appears only if no list was parsed.
                    if (response.parsedData.list == null) {
                        errorView.showEmptyView()
                    }
                    loadStatus = LoadStatus.STATUS_LOAD_FAILED
                }
                this.loadStatus = loadStatus
            }
    }

    /**
     * Maps fav_count and fav_list onto the shared count and list names; a missing list parses as
     * null.
     */
    data class Model(
        @SerializedName("fav_count")
        val count: String,
        @SerializedName("fav_list")
        val list: ArrayList<User>?
    ) : BaseResponseMode()
}
