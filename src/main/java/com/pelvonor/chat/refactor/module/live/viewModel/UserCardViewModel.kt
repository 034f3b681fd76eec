/*
 * Backs the room's user card. getUserInfo asks for the profile plus the room permission flags and
 * stores the result. Mute, kick and admin take an explicit roomId and an onSuccess. The talk and
 * mic actions use the current LiveRoomManager.roomId and ignore the result. All of these share
 * request(), which calls onSuccess only when a reply arrives and does nothing on error. addFans
 * alone reports both outcomes.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import io.reactivex.rxjava3.core.Observable

/**
 * 直播间用户卡片：资料、关注和房间管理操作。
 */
class UserCardViewModel(private val apiService: BaseApiService) : BaseViewModel() {

    /**
     * Set only by getUserInfo. addFans here does not update it.
     */
    var userInfo: UserInfo? = null
    val userInfoLiveData = MutableLiveData<UserInfo>()

    /**
     * The room permission keys are answered for the room named by created_in_id.
     */
    fun getUserInfo(uid: String, owner: LifecycleOwner) {
        // infos lists the fields separated by "|". created_in ROOM with created_in_id set to the
        // current room selects the room for the permission flags.
        val map = mutableMapOf<String, Any>(
            "infos" to "uid|nickname|avatar|gender|age|is_fav|wealth_level|live_level|country_number|in_room" +
                    "|room_in_talk|can_invite_talk|can_kick|can_lock|can_mute_seat|is_admin|can_shut_up" +
                    "|shut_up_state|can_stop_voice|is_police",
            "uid" to uid,
            "created_in" to CreateInType.ROOM.value,
            "created_in_id" to LiveRoomManager.roomId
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
     * 禁言/取消禁言
     */
    fun doMute(uid: String, roomId: String, onSuccess: () -> Unit, owner: LifecycleOwner) {
        // onSuccess runs only when a reply arrives. On error the caller hears nothing, so the card
        // should not change before then.
        request(apiService.roomShutUp(param(uid, roomId)), owner, onSuccess)
    }

    /**
     * 踢出直播间
     */
    fun doKickOut(uid: String, roomId: String, onSuccess: () -> Unit, owner: LifecycleOwner) {
        request(apiService.kick(param(uid, roomId)), owner, onSuccess)
    }

    /**
     * 设置/取消管理员
     */
    fun setAdmin(uid: String, roomId: String, onSuccess: () -> Unit, owner: LifecycleOwner) {
        request(apiService.setAdmin(param(uid, roomId)), owner, onSuccess)
    }

    fun endTalk(uid: String, owner: LifecycleOwner) {
        // Unlike mute, kick and admin, this call and inviteTalk use the current room rather than a
        // passed roomId, and take no success action.
        request(apiService.endTalk(param(uid, LiveRoomManager.roomId)), owner) {}
    }

    fun inviteTalk(uid: String, owner: LifecycleOwner) {
        request(apiService.inviteTalk(param(uid, LiveRoomManager.roomId)), owner) {}
    }

    fun openMic(uid: String, seat: Int, owner: LifecycleOwner) {
        // seat is added to a fresh map from param, e.g. {uid: "123", id: roomId, seat: 2}, so no
        // other call's map changes.
        request(apiService.openMic(param(uid, LiveRoomManager.roomId).apply { put("seat", seat) }), owner) {}
    }

    fun closeMic(uid: String, seat: Int, owner: LifecycleOwner) {
        request(apiService.closeMic(param(uid, LiveRoomManager.roomId).apply { put("seat", seat) }), owner) {}
    }

    /**
     * 关注
     */
    fun addFans(uid: String, owner: LifecycleOwner, onSuccess: () -> Unit, onError: () -> Unit) {
        RetrofitManager.performRequest(
            observable = apiService.addFans(mutableMapOf("fuid" to uid)),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // On success only onSuccess runs. On error super.onError runs, then onError.
                    // userInfo keeps its old isFav either way.
                    onSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onError()
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * Gives {uid: uid, id: roomId}, the same keys as LiveRoomViewModel's param.
     */
    private fun param(uid: String, roomId: String) = mutableMapOf<String, Any>("uid" to uid, "id" to roomId)

    /**
     * Generic over the reply type because the reply body is never read; only its arrival triggers
     * onSuccess.
     */
    private fun <T> request(observable: Observable<BaseResponse<T>>, owner: LifecycleOwner, onSuccess: () -> Unit) {
        RetrofitManager.performRequest(
            observable = observable,
            observer = object : NetSubscriber<BaseResponse<T>>() {
                override fun onNextEvent(t: BaseResponse<T>) {
                    onSuccess()
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }
}
