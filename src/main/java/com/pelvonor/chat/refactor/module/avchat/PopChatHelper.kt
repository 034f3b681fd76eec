/*
 * Decides whether to offer a pop-up video chat invitation and then shows it and handles the
 * answer. checkPopChat checks local state, posts a request to the server, and on a valid response
 * shows the shared popup and subscribes to the returned topics. Accepting or refusing unsubscribes
 * those topics; accepting places a call, and refusing may schedule another check on the
 * main-thread handler. closePopChatHandle cancels any scheduled check.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.PopVideoChat
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.UploadActionUtils

object PopChatHelper {
    /**
     * Created on first show and reused afterwards; its listeners are replaced on every show, so
     * they always refer to the latest response.
     */
    private var popupWindow: AvChatToPopupWindow? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Topics from the latest shown response, kept so that either listener can unsubscribe exactly
     * what was subscribed.
     */
    private var datingTopics: MutableList<String> = ArrayList()
    fun checkPopChat(context: Context) {
        Log.d("AvChatToPopupWindow", " 弹速配 " + PreferenceManager.getInstance().newBoyFirstInto)
        if(PreferenceManager.getInstance().newBoyFirstInto) return
        // Runs only when inRoomState is 0 and AVChatManager is idle; if iBridgeListener is null,
        // null != 0 holds and the check stops here.
        if (RefactorLibrary.iBridgeListener?.inRoomState != 0 || !AVChatManager.isIdle()) return
        Requester.post("room/pop-video-chat", "popVideoChat").start(PopVideoChat::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                // The popup is shown, and topics subscribed, only for a live Activity; other
                // contexts drop the response.
                if (context is Activity && !context.isFinishing) {
                    if (it.parsedData.userData?.id != null) {
                        showPopChat(context, it.parsedData)
                        if (it.parsedData.userData?.datingServerTopic != null) {
                            datingTopics = it.parsedData.userData!!.datingServerTopic!! as MutableList<String>
                            MsgCenter.subscribe(*it.parsedData.userData!!.datingServerTopic!!.toTypedArray())
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports false when no popup has been created yet.
     */
    fun showing(): Boolean = popupWindow?.isShowing ?: false

    private fun showPopChat(context: Context, popChat: PopVideoChat) {
        if (popupWindow == null) {
            popupWindow = AvChatToPopupWindow()
        }
        // A null id gives uid 0, and uid 0 or below skips the call, but topics are still
        // unsubscribed first.
        popupWindow!!.onAcceptListener = {
            MsgCenter.unSubscribe(*datingTopics.toTypedArray())
            val uid = if (popChat.userData?.id == null) 0 else popChat.userData?.id!!.toInt()
            if (uid > 0) {
                AVChatManager.call(
                    context,
                    popChat.userData?.id?.toInt() ?: 0,
                    popChat.userData?.datingCover ?: "",
                    popChat.userData?.avatar ?: "",
                    popChat.userData?.nickname ?: "",
                    "${popChat.userData?.age ?: 0}",
                    popChat.userData?.gender ?: "",
                    popChat.userData?.countryNumber ?: "",
                    callFrom = "pop_chat",
                    createdFrom = CreateInType.CALL_POP_CHAT.value
                ) { success, message ->
                    if (success) {
                        // The accept action is recorded only when the call callback reports
                        // success.
                        UploadActionUtils.addAction(
                            "dating:pop_card_agree#${popChat.userData?.id}",
                            "速配-弹出邀请小卡片-接受",
                            "click"
                        )
                    }
                }
            }
        }
        // With no popParam no retry is scheduled; an interval of 30 gives a delay of 30000 ms.
        popupWindow!!.onRefuseListener = {
            UploadActionUtils.addAction(
                "dating:pop_card_reject#${popChat.userData?.id}",
                "速配-弹出邀请小卡片-拒绝",
                "click"
            )
            MsgCenter.unSubscribe(*datingTopics.toTypedArray())
            // Check again after the interval (in seconds) given by the server
            popChat.popParam?.let { popParam ->
                handler.postDelayed({ checkPopChat(context) }, popParam.interval.toInt() * 1000L)
            }
        }
        popupWindow!!.showAsSystem(popChat)
        // Recorded after showing, once per shown invitation.
        UploadActionUtils.addAction(
            "dating:pop_card_show#${popChat.userData?.id}",
            "速配-弹出邀请小卡片",
            "browse"
        )
    }

    /**
     * Passing null removes every pending callback on this handler, which here means any scheduled
     * re-check.
     */
    fun closePopChatHandle() {
        handler.removeCallbacksAndMessages(null)
    }

}
