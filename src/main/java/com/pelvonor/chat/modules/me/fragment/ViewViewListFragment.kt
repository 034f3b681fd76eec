/*
 * Fetches one page of the "view" user list from user/info and hands it to the ViewListFragment
 * base class through setVip, setListData and setLoadStatus. Gson maps the requested is_vip and
 * view_list fields into Model. Each response hides the loading popup and ends with one
 * setLoadStatus call.
 */
package com.pelvonor.chat.modules.me.fragment

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus

class ViewViewListFragment : ViewListFragment() {

	override var isView: Boolean = true

	data class Model(
		@SerializedName("is_vip")
		val isVip: Int,
		@SerializedName("view_list")
		val list: ArrayList<User>?) : BaseResponseMode()

	override fun loadDataFromServer(page: Int) {
		post(this, "user/info")
			.addParam("infos", Apis.getApiUserInfo("is_vip","view_list"))
			.addParam("type", "view")
			.addParam("page", page)
			.start(Model::class.java){
				PopLoading.hide()
				// This stays STATUS_NORMAL if the request succeeds but status is not "ok" or the
				// list is null, and the list is then left untouched.
				var status = LoadStatus.STATUS_NORMAL
				if (it.requestErrorCode == ErrorCode.NO_ERROR) {
					if (it.parsedData.status == "ok" && it.parsedData.list != null) {
						setVip(it.parsedData.isVip)
						setListData(it.parsedData.list!!)
						errorView.hide()
							// Twenty is taken as the full page size: a page of 15 users gives
							// STATUS_NO_MORE_DATA, while exactly 20 keeps STATUS_NORMAL.
							if (it.parsedData.list!!.size < 20) status = LoadStatus.STATUS_NO_MORE_DATA
					}
				} else {
					if (it.parsedData.list == null) {
						errorView.showEmptyView()
					}
					status = LoadStatus.STATUS_LOAD_FAILED
				}
				setLoadStatus(status)
			}
	}
}
