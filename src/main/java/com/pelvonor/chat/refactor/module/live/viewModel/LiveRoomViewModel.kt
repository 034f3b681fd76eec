/*
 * Every request targets LiveRoomManager.roomId as read at call time. startTalk, refuseTalk and
 * endTalk share talk(), which hands the reply's TalkUserList to the callback, or null on error.
 * getTalkUserList receives a string and parses it with JSONUtil. setVideoState reports success as
 * a Boolean, and setMicState ignores the outcome.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.utils.JSONUtil
import io.reactivex.rxjava3.core.Observable

/**
 * Co-host mic requests of the current room (LiveRoomManager.roomId). Callbacks get the room's
 * talk list from the reply, or null when the request failed.
 */
class LiveRoomViewModel(private val apiService: BaseApiService) : BaseViewModel() {

    /**
     * 打开/关闭自己麦位的视频，callback 收到请求是否成功
     */
    fun setVideoState(open: Boolean, seat: Int, owner: LifecycleOwner, callback: (Boolean) -> Unit) {
        // open chooses between startVideo and endVideo, which take the same map, e.g. {id: roomId,
        // seat: 2}.
        val map = mutableMapOf<String, Any>("id" to LiveRoomManager.roomId, "seat" to seat)
        RetrofitManager.performRequest(
            observable = if (open) apiService.startVideo(map) else apiService.endVideo(map),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // true for any reply that reaches onNextEvent, whatever its content.
                    callback(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback(false)
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * 同意上麦
     */
    fun startTalk(uid: String, owner: LifecycleOwner, callback: (TalkUserList?) -> Unit) {
        talk(apiService.startTalk(param(uid)), owner, callback)
    }

    /**
     * 拒绝上麦
     */
    fun refuseTalk(uid: String, owner: LifecycleOwner, callback: (TalkUserList?) -> Unit) {
        talk(apiService.refuseTalk(param(uid)), owner, callback)
    }

    /**
     * 下麦
     */
    fun endTalk(uid: String) {
        // No owner and an empty callback: the outcome of ending the talk is not reported.
        talk(apiService.endTalk(param(uid)), null) {}
    }

    /**
     * 申请上麦列表
     */
    fun getTalkUserList(owner: LifecycleOwner, callback: (TalkUserList?) -> Unit) {
        RetrofitManager.performRequest(
            observable = apiService.getTalkUserList(mutableMapOf("id" to LiveRoomManager.roomId)),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // The list comes as a JSON string and is parsed here. Null data gives a null
                    // callback, the same as an error, so callers cannot tell the two apart.
                    callback(t.data?.let { JSONUtil.fromJSON(it, TalkUserList::class.java) })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback(null)
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * 开启/关闭房间连麦
     */
    fun setMicState(open: Boolean, owner: LifecycleOwner) {
        // Turns co-hosting on or off for the whole room through onTalk or offTalk. Nothing is
        // reported back.
        val map = mutableMapOf<String, Any>("id" to LiveRoomManager.roomId)
        RetrofitManager.performRequest(
            observable = if (open) apiService.onTalk(map) else apiService.offTalk(map),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }

    /**
     * Gives {id: roomId, uid: uid}, e.g. {id: roomId, uid: "123"}.
     */
    private fun param(uid: String) = mutableMapOf<String, Any>("id" to LiveRoomManager.roomId, "uid" to uid)

    /**
     * Passes null on error. On success it passes t.data, which may also be null.
     */
    private fun talk(observable: Observable<BaseResponse<TalkUserList>>, owner: LifecycleOwner?, callback: (TalkUserList?) -> Unit) {
        RetrofitManager.performRequest(
            observable = observable,
            observer = object : NetSubscriber<BaseResponse<TalkUserList>>() {
                override fun onNextEvent(t: BaseResponse<TalkUserList>) {
                    callback(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback(null)
                }
            },
            callBackOnUiThread = true,
            lifecycleOwner = owner
        )
    }
}
