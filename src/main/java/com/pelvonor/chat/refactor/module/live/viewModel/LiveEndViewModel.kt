/*
 * Backs the live end page. getUserInfo loads the anchor's card into userInfo and userInfoLiveData,
 * addFans follows and updates the stored copy, getLiveLogDetails posts the session's detail, and
 * cancelWaitMic withdraws the user's mic request. Each request goes through
 * RetrofitManager.performRequest with callbacks on the UI thread. Room-bound calls read
 * LiveRoomManager.roomId at call time.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.Detail
import com.pelvonor.chat.refactor.model.LiveLogDetails
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService

/**
 * 直播结束页：主播本场数据，观众看到的主播资料和关注。
 */
class LiveEndViewModel(private val apiService: BaseApiService) : BaseViewModel() {

    /**
     * The last loaded user, replaced by getUserInfo and by addFans. addFans does not post
     * userInfoLiveData again, so its observers still see the old isFav.
     */
    var userInfo: UserInfo? = null
    val userInfoLiveData = MutableLiveData<UserInfo>()
    val detailLiveData = MutableLiveData<Detail?>()

    /**
     * infos lists the wanted fields separated by "|". A reply with null data changes nothing.
     */
    fun getUserInfo(uid: String, owner: LifecycleOwner) {
        val map = mutableMapOf<String, Any>(
            "infos" to "uid|nickname|avatar|gender|age|is_fav|country_number",
            "uid" to uid
        )
        RetrofitManager.performRequest(
            observable = apiService.getUserInfo(map),
            observer = object : NetSubscriber<BaseResponse<UserInfo>>() {
                override fun onNextEvent(t: BaseResponse<UserInfo>) {
                    t.data?.let {
                        userInfo = it
                        userInfoLiveData.postValue(it)
                    }
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * On success the stored userInfo is marked followed before callback.onNext runs.
     */
    fun addFans(uid: String, owner: LifecycleOwner, callback: Callback) {
        RetrofitManager.performRequest(
            observable = apiService.addFans(mutableMapOf("fuid" to uid)),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // A null userInfo stays null. The callback gets the reply whatever it
                    // contains.
                    userInfo = userInfo?.copy(isFav = "1")
                    callback.onNext(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // super.onError runs first and the caller's callback after it.
                    callback.onError(e)
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * 取消申请上麦
     */
    fun cancelWaitMic() {
        // Pairs the current room with the logged-in user's id, so only that user's request in that
        // room is withdrawn. The reply is ignored and no lifecycle owner is passed.
        val map = mutableMapOf<String, Any>("id" to LiveRoomManager.roomId, "uid" to PreferenceManager.getInstance().userId)
        RetrofitManager.performRequest(
            observable = apiService.endWantTalk(map),
            observer = object : NetSubscriber<BaseResponse<TalkUserList>>() {
                override fun onNextEvent(t: BaseResponse<TalkUserList>) {
                }
            },
            callBackOnUiThread = true
        )
    }

    /**
     * 本场直播数据
     */
    fun getLiveLogDetails(owner: LifecycleOwner) {
        RetrofitManager.performRequest(
            observable = apiService.getLiveLogDetails(mutableMapOf("id" to LiveRoomManager.roomId)),
            observer = object : NetSubscriber<BaseResponse<LiveLogDetails>>() {
                override fun onNextEvent(t: BaseResponse<LiveLogDetails>) {
                    // Posts null when data or detail is missing, so observers must handle null.
                    detailLiveData.postValue(t.data?.detail)
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }
}
