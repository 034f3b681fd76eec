/*
 * Manages a single incoming audio or video call invitation that arrives as a "chat_to" or
 * "chat_cancel" message. It parses the payload and either opens the call screen directly or shows
 * an accept or refuse popup. It also starts a ring timeout and, while the app is in the
 * background, shows a foreground-service notification. State lives in callerId, chattingId and
 * rejectId, and every transition runs on the main looper handler. init must run before
 * handleIncomingTelegram, because it fills the lateinit context and system services the other
 * methods read. The answer, notAnswer, onHangUp and answerCallFailed calls move the state onward.
 */
package com.pelvonor.chat.refactor.net.msgservice

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.SystemClock
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.model.MqttChatToModel
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.module.avchat.AvChatToPopupWindow
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils

import org.json.JSONObject

/**
 * 处理来话指令
 */
object IncomingTelegramHandler {

    /**
     * Uid of the caller currently ringing, or 0 when no invitation is pending. Later invitations
     * from any other uid are dropped while it is set.
     */
    internal var callerId = 0
    /**
     * Set to the caller's uid once answer succeeds, and back to 0 when the call ends or fails. A
     * non-zero value makes every new chat_to be ignored.
     */
    internal var chattingId = 0

    private const val MSG_WHAT_RESET_REJECT_ID = 200
    private const val MSG_WHAT_INCOMING_TIMEOUT = 201
    private const val MSG_WHAT_NOTIFY = 203

    /**
     * Uid of the last caller who went unanswered. It blocks repeat invitations from that caller
     * unless they are marked new, and it clears itself 6000 ms after notAnswer.
     */
    private var rejectId = 0
    private lateinit var keyguardManager: KeyguardManager
    private lateinit var powerManager: PowerManager
    private lateinit var vibrator: Vibrator
    private lateinit var audioManager: AudioManager
    internal lateinit var context: MsgService
    private var avChatToPopupWindow: AvChatToPopupWindow? = null
    /**
     * Raw payload of the popup now showing, kept so a notification can be built later when the app
     * goes to the background.
     */
    private var chatToData: String? = null

    /**
     * Runs on the main looper, so the timeout, the reject reset and the notification all execute
     * on the UI thread, in the same thread as popup dismissal.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    { msg: Message ->
        when (msg.what) {
            MSG_WHAT_RESET_REJECT_ID -> {
                rejectId = 0
            }

            // The ring time has run out: the popup closes and the call is treated as unanswered,
            // which starts the rejectId cooldown.
            MSG_WHAT_INCOMING_TIMEOUT -> {
                avChatToPopupWindow?.dismiss()
                notAnswer(callerId)
            }

            MSG_WHAT_NOTIFY -> {
                notify(msg.obj as String)
            }
        }
        true
    }

    /**
     * Caches the service and system managers. On API 26 and later it also registers the
     * high-importance "incomingTelegram" channel that the notification builder below posts to.
     */
    fun init(context: MsgService) {
        this.context = context
        keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        //Android 8.0 设置通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)
            val channel = NotificationChannel(
                "incomingTelegram",
                TranslateResource.getStringResources(R.string.notification_channel_name_incoming_call),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * When the app moves to the background while a popup is visible, it queues a notification 200
     * ms later. Any queued one is dropped first, so a burst of calls leaves one pending message.
     */
    fun setAppBackgroundStatus(background: Boolean) {
        if (background) {
            if (avChatToPopupWindow?.isShowing == true) {
                chatToData?.let {
                    handler.removeMessages(MSG_WHAT_NOTIFY)
                    handler.sendMessageDelayed(
                        handler.obtainMessage(
                            MSG_WHAT_NOTIFY,
                            chatToData
                        ), 200
                    )
                }
            }
        }
    }

    /**
     * Nothing is handled while the bridge listener reports it is in perfect info. A chat_cancel
     * counts only when its "from.uid" matches the ringing caller.
     */
    fun handleIncomingTelegram(type: String, msg: String) {
        if (RefactorLibrary.iBridgeListener?.isInPerfectInfo() == true) {
            return
        }
        when (type) {
            "chat_cancel" -> {
                AVChatStatusLogHelper.writerLog("速配流程：收到chat_cancel消息，说明对方取消呼叫", 1)
                val jsonObject = JSONObject(msg)
                val from = jsonObject.optJSONObject("from")
                val uid = from?.optInt("uid", 0) ?: 0
                if (uid == callerId) {
                    avChatToPopupWindow?.dismiss()
                    notAnswer(uid)
                }
            }

            "chat_to" -> {
                AVChatStatusLogHelper.writerLog("速配流程：收到chat_to消息，说明收到对方呼叫", 1)
                // Filters run in this order: ignore while in a call, ignore a second caller while
                // one is ringing, and ignore a caller still in the reject cooldown unless data.new
                // is non-zero.
                if (chattingId > 0) {
                    return
                }
                val chatToModel = adapterMqttChatModel(msg)
                if (callerId != 0 && chatToModel.uid != callerId) {
                    return
                }
                if (chatToModel.uid == rejectId && chatToModel.data.new == 0) {
                    return
                }
                chatToData = msg
                // mtime is the ring duration in milliseconds, parsed from a string. A non-numeric
                // value throws, and 0 or less skips the whole invitation. For example, "30000"
                // arms a 30-second timeout at the end of this block.
                if (Integer.valueOf(chatToModel.data.mtime) > 0) {
                    handler.removeMessages(MSG_WHAT_RESET_REJECT_ID)
                    handler.removeMessages(MSG_WHAT_NOTIFY)
                    rejectId = 0
                    if (chatToModel.data.coinChatId.isNotEmpty()) {
                        AVChatManager.coinChatId = chatToModel.data.coinChatId
                    }
                    if (callerId == 0) {
                        callerId = chatToModel.uid
                        // A wake lock created with ACQUIRE_CAUSES_WAKEUP turns the screen on when
                        // it is acquired, so a locked device lights up for the first ring.
                        if (keyguardManager.isKeyguardLocked) {
                            val wakeLock  = powerManager.newWakeLock(
                                PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                this.javaClass.simpleName
                            )
                            wakeLock .acquire(10000)
                            wakeLock .release()
                        }
                    }
                    AVChatManager.remoteCover = chatToModel.data.roomBackground
                    // In the foreground during speed dating, the call screen opens at once with
                    // action 3 and no popup.
                    if (!ActivityList.appIsBackground() && AVChatManager.isSpeedDating()) {
                        AVChatNewActivity.connect(
                            context,
                            3,
                            chatToModel.uid,
                            msg,
                            true,
                            chatToModel.type
                        )
                    } else {
                        // The same caller resent the invitation while the popup is up, so only the
                        // timeout is restarted with the new mtime.
                        if (avChatToPopupWindow?.isShowing == true) {
                            handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
                            handler.sendEmptyMessageDelayed(
                                MSG_WHAT_INCOMING_TIMEOUT,
                                Integer.valueOf(chatToModel.data.mtime).toLong()
                            )
                            return
                        }
                        // A new popup is built only when the call status is not already INCOMING.
                        // Any message pop and any old popup are closed first.
                        if ( AVChatManager.avChatStatusLiveData.value !=  AVChatManager.Status.INCOMING) {
                            MessagePopHandler.cancelPop()
                            avChatToPopupWindow?.dismiss()
                            avChatToPopupWindow = AvChatToPopupWindow()
                            avChatToPopupWindow!!.onAcceptListener = {
                                Log.d("AAAA", "点击接通")
                                if (chatToModel.type == "video") {
                                    UploadActionUtils.addAction("dating:pop_card_agree#${chatToModel.uid}", "速配-弹出邀请小卡片-接受", "click")
                                } else {
                                    UploadActionUtils.addAction("home:voice_invite_in#${chatToModel.uid}", "语音呼叫小卡片-接通", "click")
                                }
                                AVChatNewActivity.connect(
                                    context,
                                    3,
                                    chatToModel.uid,
                                    msg,
                                    true,
                                    chatToModel.type
                                )
                                answer(chatToModel.uid)
                            }
                            // The boolean passed in tells whether the refusal was made by the
                            // user. Only a user refusal is logged as a click, but both paths end
                            // as notAnswer.
                            avChatToPopupWindow!!.onRefuseListener = {
                                if (!it) {
                                    if (chatToModel.data.type == "video") {
                                        UploadActionUtils.addAction("dating:pop_card_reject#${chatToModel.uid}", "速配-弹出邀请小卡片-拒绝", "click")
                                    } else {
                                        UploadActionUtils.addAction("home:voice_invite_off#${chatToModel.uid}", "语音呼叫小卡片-挂断", "click")
                                    }
                                }
                                notAnswer(callerId)
                            }
                            avChatToPopupWindow!!.show(chatToModel)
                            // When the app is already in the background, a notification follows
                            // the popup, because the popup alone may not be seen.
                            if (ActivityList.appIsBackground()) {
                                handler.sendMessageDelayed(
                                    handler.obtainMessage(
                                        MSG_WHAT_NOTIFY,
                                        msg
                                    ), 200
                                )
                            }
                            if (chatToModel.data.type == "video") {
                                UploadActionUtils.addAction("dating:pop_card_show#${chatToModel.uid}", "速配-弹出邀请小卡片", "browse")
                            } else {
                                UploadActionUtils.addAction("home:voice_invite#${chatToModel.uid}", "语音呼叫小卡片-弹出", "browse")
                            }
                        }
                    }
                    // Reached by every accepted invitation that did not return above, so each one
                    // re-arms the ring timeout.
                    handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
                    handler.sendEmptyMessageDelayed(
                        MSG_WHAT_INCOMING_TIMEOUT,
                        Integer.valueOf(chatToModel.data.mtime).toLong()
                    )
                }
            }
        }
    }

    /**
     * Builds the chat model from the envelope, whose "data" field holds a nested JSON string. A
     * missing inner string falls back to "{}". The from uid, nickname and avatar and the to uid
     * are required, and a null among them throws NullPointerException. toAvatar and toNickname
     * default to "".
     */
    fun adapterMqttChatModel(msg: String): MqttChatToModel {
        val messageInfo = JSONUtil.fromJSON(msg, ReceiveData::class.java)
        val data = messageInfo.data
        val chatTo = JSONUtil.fromJSON(data?.data ?: "{}", MqttChatToModel.Data::class.java)

        val chatToModel = MqttChatToModel(data = chatTo)
        chatToModel.uid = messageInfo.from?.uidValue?.toInt()!!
        chatToModel.nickname = messageInfo.from?.nickname!!
        chatToModel.avatar = messageInfo.from?.avatar!!
        chatToModel.toUid = messageInfo.to?.uidValue?.toInt()!!
        chatToModel.toAvatar = messageInfo.to?.avatar ?: ""
        chatToModel.toNickname = messageInfo.to?.nickname ?: ""
        chatToModel.type = chatTo.type
        chatToModel.msgId = messageInfo.msg_id.toString()
        return chatToModel
    }

    /**
     * 未接至
     */
    fun notAnswer(uid: Int) {
        // Ignored for any uid other than the ringing caller. Otherwise it clears the call state,
        // records the caller in rejectId, and restarts the 6000 ms reset of that record.
        if (uid != callerId) {
            return
        }
        cancelNotify()
        rejectId = uid
        callerId = 0
        chattingId = 0
        handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
        handler.removeMessages(MSG_WHAT_RESET_REJECT_ID)
        handler.sendEmptyMessageDelayed(MSG_WHAT_RESET_REJECT_ID, 6000)
    }

    /**
     * Unlike notAnswer, this clears rejectId at once, so the same user can call again right away
     * after a hang-up.
     */
    fun onHangUp(uid: Int) {
        if (uid != callerId) return
        handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
        handler.removeMessages(MSG_WHAT_RESET_REJECT_ID)
        chattingId = 0
        callerId = 0
        rejectId = 0
    }

    /**
     * 接通
     */
    fun answer(uid: Int) {
        // Stops the timeout and the notification, then sets chattingId. From then on notify is
        // skipped and new invitations are dropped.
        if (uid != callerId) {
            return
        }
        handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
        handler.removeMessages(MSG_WHAT_RESET_REJECT_ID)
        cancelNotify()
        chattingId = uid
    }

    /**
     * Resets both ids without checking the uid or cancelling the pending handler messages.
     */
    fun answerNotConnect() {
        chattingId = 0
        callerId = 0
    }

    /**
     * Same reset as onHangUp, except that rejectId is kept and the notification is cancelled.
     */
    fun answerCallFailed(uid: Int) {
        if (uid != callerId) {
            return
        }
        handler.removeMessages(MSG_WHAT_INCOMING_TIMEOUT)
        handler.removeMessages(MSG_WHAT_RESET_REJECT_ID)
        chattingId = 0
        callerId = 0
        cancelNotify()
    }

    fun cancelAvChatToPopupWindow(): Unit? {
        return avChatToPopupWindow?.dismiss()
    }

    private fun notify(message: String) {
        // Skipped once the call is answered, for example when callerId and chattingId are both 42.
        // It is also skipped when both are 0 after a reset.
        if (chattingId == callerId) {
            return
        }
        showIncomingTelegramNotification(message)
    }

    private fun cancelNotify() {
        handler.removeMessages(MSG_WHAT_NOTIFY)
        cancelIncomingTelegramNotification()
    }

    private fun showIncomingTelegramNotification(message: String) {
        cancelIncomingTelegramNotification()
        val chatToModel = adapterMqttChatModel(message)
        val content = context.getString(
            if (chatToModel.data.type == "video") { R.string._incoming_call_notification_content
            } else { R.string._incoming_audio_call_notification_content },
            chatToModel.nickname
        )
        ImageLoader.loadImage(context, chatToModel.avatar) {
            // The avatar loads asynchronously, so the state is checked again. The call may have
            // been answered or ended before the image arrived.
            if (chattingId != callerId) {
                val intent = Intent(context, AVChatNewActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("action", 3)
                    .putExtra("data", message)
                    .putExtra("callModel", chatToModel.data.type)
                    .putExtra("time", SystemClock.elapsedRealtime())
                // FLAG_UPDATE_CURRENT with a fixed request code replaces the extras of any earlier
                // pending intent, so a tap opens the latest invitation.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    1000,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                val builder =
                    NotificationCompat.Builder(context, "incomingTelegram")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(TranslateResource.getStringResources(R.string.app_name))
                        .setContentText(content)
                if (it != null) {
                    builder.setLargeIcon(it)
                }
                val notification = builder.build()
                // The ongoing flag keeps the user from swiping the notification away while the
                // call is ringing.
                notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT

                // On API 29 and later the service declares the phone-call foreground type. Both
                // branches reuse one notification id, so each new invitation replaces the previous
                // one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.startForeground(4982, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
                } else {
                    context.startForeground(4982, notification)
                }
            }
        }
    }

    private fun cancelIncomingTelegramNotification() {
    }

}
