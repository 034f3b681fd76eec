/*
 * A base ConstraintLayout for live-room widgets that ties message and broadcast listening to
 * window attachment and the shared live status. On attach it observes LiveRoomManager's status
 * LiveData with the host AppCompatActivity as owner and registers a local broadcast receiver for
 * four actions; detach undoes both and drops MsgCenter registrations. Each status change registers
 * or unregisters the subclass's message types, injects a local room_in message once per room id on
 * LIVE, then calls onLiveStateChange. Incoming messages and broadcasts reach subclass hooks
 * through AsyncTaskUtil.executeMainIntensiveTask.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager.Status as LiveStatus
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.OtherUtil

import java.util.ArrayList

import org.json.JSONObject

abstract class BaseLiveView @JvmOverloads constructor(
    private val cxt: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(cxt, attributeSet, defStyle) {

    /**
     * 标记是否显示过本地用户入场的消息
     */
    private var showLocalUserRoomIn = ""

    /**
     * Message types stay registered for LIVE, WANT_TALK, TALK and LIVE_END; every other status
     * unregisters. Example: LIVE in room "a", then LIVE again in "a" shows the entry message once;
     * IDLE clears the marker, so a later LIVE shows it again.
     */
    private val observer = Observer<LiveStatus> {
        //根据直播间状态来监听消息类型
        if (!isLiveIng(it) && it != LiveStatus.LIVE_END) {
            unRegisterMessageType()
        } else {
            registerMessageType()
        }

        if (it == LiveStatus.LIVE) {
            if (showLocalUserRoomIn != LiveRoomManager.roomId) {
                localUserRoomIn()
            }
            // Stored after the check so repeated LIVE updates for the same room do not inject a
            // second entry message.
            showLocalUserRoomIn = LiveRoomManager.roomId
        } else if (it == LiveStatus.IDLE) {
            showLocalUserRoomIn = ""
        }
        onLiveStateChange(it)
    }

    /**
     * Subclasses return the MsgCenter types they want; an empty list means registerMessageType
     * registers nothing.
     */
    open fun listenerMessageType(): ArrayList<String> {
        return arrayListOf()
    }

    /**
     * The single msgReceiver is registered once per type in the list, and this runs on every
     * status change that keeps listening active.
     */
    fun registerMessageType() {
        listenerMessageType().forEach {
            MsgCenter.registerMsgReceiver(msgReceiver, it)
        }
    }

    private fun unRegisterMessageType() {
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    fun isLiveIng(status: LiveStatus) =
        status == LiveStatus.LIVE || status == LiveStatus.WANT_TALK || status == LiveStatus.TALK

    abstract fun onLiveStateChange(status: LiveStatus)


    open fun handleCustomMsg(type: String, msgObject: JSONObject) {}
    /**
     * A message carrying a "to" object is passed on only when its room_id equals the current
     * LiveRoomManager.roomId; one without "to" always reaches handleCustomMsg. Handling is posted
     * through executeMainIntensiveTask rather than run inline.
     */
    private val msgReceiver = { type: String, msgId: String, msgObject: JSONObject ->
        AsyncTaskUtil.executeMainIntensiveTask {
            //如果是指定房间的消息，则交给子类处理
            if (msgObject.has("to")) {
                if (msgObject.getJSONObject("to").optString("room_id") == LiveRoomManager.roomId) {
                    handleCustomMsg(type, msgObject)
                }
            } else {
                handleCustomMsg(type, msgObject)
            }
        }
        false
    }


    open fun handleOnReceive(context: Context, intent: Intent) {

    }


    /**
     * Intents with a null action are dropped; the rest are posted to handleOnReceive, which
     * subclasses override.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                AsyncTaskUtil.executeMainIntensiveTask {
                    handleOnReceive(context, intent)
                }
            }
        }
    }

    /**
     * If the context does not resolve to an AppCompatActivity, neither the status observer nor the
     * broadcast receiver is registered. LiveData delivers its current value to a new observer once
     * the owner is active, so the observer runs without waiting for a fresh change.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (OtherUtil.findContextTargetActivity(cxt) as? AppCompatActivity)?.apply {
            LiveRoomManager.liveStatusLiveData.observe(this, observer)

            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
                addAction("fav")
                addAction("unFav")
                addAction("setAsBlack")
                addAction("unSetAsBlack")
            })
        }
    }

    /**
     * Observer removal and message unregistration run even when attach registered nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveRoomManager.liveStatusLiveData.removeObserver(observer)

        unRegisterMessageType()

        (OtherUtil.findContextTargetActivity(cxt) as? AppCompatActivity)?.apply {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
    }

    /**
     * Builds a system room_in message for the current room and hands it straight to
     * handleCustomMsg without going through MsgCenter. msg_id is the MD5 of the current millis.
     * The "from" object stays empty when roomInInfo is null; gender 2 gets live_level, any other
     * gender wealth_level.
     */
    private fun localUserRoomIn() {
        val msgObject = JSONObject().apply {
            put(
                "msg_id", OtherUtil.md5Code(
                    System.currentTimeMillis().toString()
                )
            )
            put("type", "system")
            put("lang", PreferenceManager.getInstance().appLanguage)
            put("category", "room")
            put("chat_relation_type", 1)
            put("unread", 0)
            put("is_push", 0)
            put("data", JSONObject().apply {
                put("action", "room_in")
                put(
                    "data",
                    JSONObject().apply {
                        put("text", "message_joined_room")
                        put(
                            "custom", JSONObject().apply {
                                put("nickname", JSONObject().apply {
                                    put("text", PreferenceManager.getInstance().userNickName)
                                    put("action", "poppo://user_card?uid=${PreferenceManager.getInstance().userId}")
                                })
                            }
                        )
                    })
            })
            put("to", JSONObject().apply {
                put("room_id", LiveRoomManager.roomId)
            })
            put("from", JSONObject().apply {
                LiveRoomManager.roomInInfo?.let {
                    put("uid", it.user.uid)
                    put("nickname", it.user.nickname)
                    put("avatar", it.user.avatar)
                    put("gender", PreferenceManager.getInstance().userGender)
                    if (PreferenceManager.getInstance().userGender == 2) {
                        put("live_level", it.user.liveLevel)
                    } else {
                        put("wealth_level", it.user.wealthLevel)
                    }
                    put("rich_level", it.user.richLevel)
                    put("room_show_in", 1)
                }
            })
        }
        // Posted the same way as received messages, so subclasses handle it on the same path.
        AsyncTaskUtil.executeMainIntensiveTask {
            handleCustomMsg("room_in",msgObject)
        }
    }
}
