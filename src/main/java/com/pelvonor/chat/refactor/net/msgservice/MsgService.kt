/*
 * Bound Android service that owns an MQTT message provider, fans its events out to registered
 * receivers, and runs a room heartbeat loop. Clients bind, get a MsgServiceBinder, register
 * receivers and subscribe to topics. Provider callbacks go through distributeMsg, where chat_to
 * and chat_cancel messages are also posted to IncomingTelegramHandler on the main looper. Actions
 * sent through the binder run on the main looper, and the speed-dating action switches between
 * this service's room heartbeat and the library's ordinary one. onCreate must run before any
 * binder call, because it initialises the lateinit msgProvider.
 */
package com.pelvonor.chat.refactor.net.msgservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.msgservice.mqtt.MQTTMsgProvider
import com.pelvonor.chat.refactor.net.msgservice.mqtt.MqttStateAskBean
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.ActionHeartBeat
import com.pelvonor.chat.refactor.util.TranslateResource
import org.json.JSONObject

class MsgService : Service() {

    /**
     * Main-thread handler created in onCreate; intent actions and call-related messages are posted
     * here so they run on the UI thread whatever thread delivered them.
     */
    private lateinit var mainLooperHandler: Handler

    companion object {

        // APP 处于后台
        const val ACTION_APP_BACKGROUND_STATUS_CHANGED = "appBackgroundStatusChanged"

        const val ACTION_SPEED_DATING_CHANGED = "speedDatingChanged"

        // 接听来电
        const val ACTION_ANSWER_INCOMING_TELEGRAM = "answerIncomingTelegram"

        // 用户取消或未接
        const val ACTION_CHAT_HANG_UP = "chatHangUp"

        // 接听失败
        const val ACTION_ANSWER_CALL_FAILED = "answerCallFailed"

        // 拒接来电
        const val ACTION_REJECT_INCOMING_TELEGRAM = "rejectIncomingTelegram"

        /**
         * Intent extra read in onUnbind: every receiver whose toString() equals this value is
         * dropped.
         */
        const val RECEIVER_REFERENCE = "receiverReference"

        /**
         * Boolean extra checked in onBind; when true on Android O or later, the service goes to
         * the foreground.
         */
        const val IS_FOREGROUND = "is_foreground"

        /**
         * Notification channel id used both to create the channel and to build the foreground
         * notification.
         */
        const val CHANNEL_ID_STRING = "service_msg"

        private const val DEFAULT_HEART_BEAT_INTERVAL = 10 * 1000L

        // 约会模式心跳
        private const val DATING_HEART_BEAT_INTERVAL = 3 * 1000L

        /**
         * Extra read for ACTION_SPEED_DATING_CHANGED; a missing or empty value means the room
         * heartbeat is stopped.
         */
        const val ROOM_ID = "room_id"
    }

    /**
     * Created in onCreate as an MQTTMsgProvider; every binder subscription, login, heartbeat and
     * send call is delegated to it.
     */
    internal lateinit var msgProvider: IMsgProvider

    /**
     * Set by the provider listener; onDisconnected clears it without notifying receivers, while
     * onError clears it and notifies them.
     */
    var msgProviderConnected = false

    /**
     * Sent as created_in_id with each room or dating heartbeat; only changed by
     * ACTION_SPEED_DATING_CHANGED.
     */
    private var roomId = ""

    /**
     * Receivers are added and removed through the binder; onUnbind removes them inside
     * synchronized(this).
     */
    private val receivers = ArrayList<IMsgServiceMsgReceiver>()

    /**
     * Kept as a field so that the same lambda instance can be unregistered in onDestroy.
     */
    private lateinit var appBackgroundStatusChangedCallback: (Boolean) -> Unit

    /**
     * Each message 2001 runs one heartbeat and then re-posts 2001, so the loop keeps running until
     * removeHeartBeat clears the queue. A heartbeat is sent only when the user id is positive.
     */
    private val heartBeatHandler = Handler(Looper.getMainLooper()) {
        if (PreferenceManager.instance.userId > 0) {
            // Speed-dating takes priority over live-room status; its request reports
            // created_in_action "dating" along with the current roomId.
            if (AVChatManager.isSpeedDating()) {
                MsgCenter.sendMessage(2)
                Requester.post("user/info", "heart_beat")
                    .addParam("infos", Apis.getApiUserInfo("heart_beat"))
                    .addParam("leave_app", if (ActivityList.appIsBackground()) 1 else 0)
                    .addParam("created_in", CreateInType.ROOM.value)
                    .addParam("created_in_action", "dating")
                    .addParam("created_in_id", roomId)
                    .start { response ->
                        val jsonObject = JSONObject(response.responseData)
                        // Called before the error-code check, so it runs on every response:
                        // optLong gives 0 when s_t_ms is absent, and the timeout is 3 × 3000 =
                        // 9000 ms.
                        msgProvider.updateHeartBeatMillis(
                            jsonObject.optLong("s_t_ms"),
                            DATING_HEART_BEAT_INTERVAL * 3
                        )
                        if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                            try {
                                if (jsonObject.has("command")) {
                                    val jsonArray = jsonObject.optJSONArray("command")
                                    // Server commands are handed to ActionHeartBeat; any exception
                                    // while handling them is caught and only printed.
                                    ActionHeartBeat.handle(jsonArray!!)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            } else {
                // Only LIVE, TALK or WANT_TALK statuses send a request; any other status sends
                // nothing, but the loop below still re-arms.
                if (LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.LIVE
                    || LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.TALK
                    || LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.WANT_TALK
                ) {
                    if (LiveRoomManager.isAnchor()) {
                        MsgCenter.sendMessage(3)
                    } else {
                        MsgCenter.sendMessage(4)
                    }
                    // Asks for extra rank and topic fields besides heart_beat; seat and video are
                    // sent as null when no seat item is set.
                    Requester.post(
                        "user/info", "heart_beat"
                    )
                        .addParam(
                            "infos",
                            Apis.getApiUserInfo(
                                "heart_beat",
                                "room_hour_rank_text",
                                "topic_at_ms",
                                "room_province_day_rank_text",
                                "room_province_zone"
                            )
                        )
                        .addParam("created_in", CreateInType.ROOM.value)
                        .addParam("leave_app", if (ActivityList.appIsBackground()) 1 else 0)
                        .addParam("seat", LiveRoomManager.seatListDataItem?.seat)
                        .addParam("video", LiveRoomManager.seatListDataItem?.video)
                        .addParam("created_in_action", LiveRoomManager.liveStatusLiveData.value?.value)
                        .addParam("created_in_id", roomId)
                        .start { response ->
                            val jsonObject = JSONObject(response.responseData)
                            msgProvider.updateHeartBeatMillis(
                                jsonObject.optLong("s_t_ms"),
                                DATING_HEART_BEAT_INTERVAL * 3
                            )
                            if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                                try {
                                    if (jsonObject.has("command")) {
                                        val jsonArray = jsonObject.optJSONArray("command")
                                        ActionHeartBeat.handle(jsonArray!!)
                                    }
                                    if (jsonObject.has("room_hour_rank_text")) {
                                        // postValue is used because the response callback may not
                                        // run on the main thread.
                                        LiveRoomManager.liveRankLiveData.postValue(jsonObject.getString("room_hour_rank_text"))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                }
            }
        } else {
            // While logged out, pending requests tagged "heart_beat" are cancelled each tick, yet
            // the loop keeps running.
            Requester.cancelAll("heart_beat")
        }
        // it.target is this handler; removing 2001 before re-posting keeps a single pending tick,
        // even if startHeartBeat queued one meanwhile.
        run {
            it.target.removeMessages(2001)
            it.target.sendEmptyMessageDelayed(
                2001,
                DATING_HEART_BEAT_INTERVAL
            )
        }
        // Returning true marks the message as handled by this callback.
        true
    }

    override fun onCreate() {
        super.onCreate()
        // On Android O or later, false removes the foreground notification via
        // stopForeground(true), and true posts it again through showNotify.
        appBackgroundStatusChangedCallback = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!it) {
                    stopForeground(true)
                } else {
                    showNotify()
                }
            }
        }
        ActivityList.registerAppBackgroundStatusChangedCallback(appBackgroundStatusChangedCallback)
        IncomingTelegramHandler.init(this)
        MessagePopHandler.init(this)
        mainLooperHandler = Handler(Looper.getMainLooper())
        msgProvider = MQTTMsgProvider(this)
        // Listener callbacks update the connection flag and forward events to the receivers.
        msgProvider.setListener(object : IMsgProvider.Listener {
            override fun onError(tr: Throwable) {
                msgProviderConnected = false
                distributeMsgProviderDisconnected()
            }

            override fun onDisconnected() {
                msgProviderConnected = false
            }

            override fun onConnected() {
                msgProviderConnected = true
                distributeMsgProviderConnected()
            }

            override fun onMsgAvailable(topic: String, msg: String) {
                distributeMsg(topic, msg)
            }
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed; intents passed
        // here are not dispatched, because actions only arrive through the binder's sendIntent.
        return START_STICKY
    }

    override fun onDestroy() {
        // Unregisters the background callback and stops the room heartbeat loop before the service
        // is torn down.
        ActivityList.unRegisterAppBackgroundStatusChangedCallback(appBackgroundStatusChangedCallback)
        removeHeartBeat()
        super.onDestroy()
    }

    private fun bindForegroundNotify(intent: Intent?) {
        if (intent?.getBooleanExtra(IS_FOREGROUND, false) == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotify()
            }
        }
    }

    /**
     * NotificationChannel needs API 26, which is why every caller checks for Android O first;
     * re-creating a channel with an existing id does not create a second channel.
     */
    private fun showNotify() {
        val notificationChannel = NotificationChannel(CHANNEL_ID_STRING, TranslateResource.getStringResources(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        (RefactorLibrary.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            notificationChannel
        )
        val builder = Notification.Builder(applicationContext, CHANNEL_ID_STRING)
        val notice = builder.build()
        // Promotes the service to the foreground with notification id 1, which is why
        // stopForeground(true) later removes that same notification.
        startForeground(1, notice)
    }

    override fun onBind(intent: Intent?): IBinder? {
        bindForegroundNotify(intent)
        // A new binder object is returned for each bind, but every binder reaches the same service
        // state.
        return MsgServiceBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // A missing extra gives null, which matches no receiver's toString(), so nothing is
        // removed; the super result is returned, which means onRebind is not requested.
        synchronized(this) {
            val receiverReference = intent?.getStringExtra(RECEIVER_REFERENCE)
            receivers.removeAll {
                it.toString() == receiverReference
            }
            return super.onUnbind(intent)
        }
    }

    /**
     * Every action is posted to the main looper, and unknown or null actions are silently ignored.
     */
    private fun handleIntent(intent: Intent) {
        mainLooperHandler.post {
            when (intent.action) {
                ACTION_APP_BACKGROUND_STATUS_CHANGED -> {
                    val background = intent.getBooleanExtra("background", false)
                    msgProvider.onAppBackgroundStatusChanged(background)
                    IncomingTelegramHandler.setAppBackgroundStatus(background)
                }

                ACTION_SPEED_DATING_CHANGED -> {
                    // For example, room "123" stops the library heartbeat and starts this loop,
                    // while "" or a missing extra stops this loop and restarts the library
                    // heartbeat.
                    roomId = intent.getStringExtra(ROOM_ID) ?: ""
                    AVChatStatusLogHelper.writerLog("rtc流程：准备切换心跳，房间号 $roomId", 1)
                    if (roomId.isNotEmpty()) {
                        RefactorLibrary.handleOriginalHeartBeat?.removeHeartBeat()
                        roomId.let {
                            startHeartBeat()
                        }
                        AVChatStatusLogHelper.writerLog("rtc流程：启动房间心跳", 1)
                    } else {
                        removeHeartBeat()
                        RefactorLibrary.handleOriginalHeartBeat?.startHeartBeat()
                        AVChatStatusLogHelper.writerLog("rtc流程：启动普通心跳", 1)
                    }
                }

                ACTION_CHAT_HANG_UP -> {
                    // The uid defaults to 0 when the extra is absent; the same holds for the three
                    // call actions below.
                    IncomingTelegramHandler.onHangUp(intent.getIntExtra("uid", 0))
                }

                ACTION_ANSWER_CALL_FAILED -> {
                    IncomingTelegramHandler.answerCallFailed(intent.getIntExtra("uid", 0))
                }

                ACTION_REJECT_INCOMING_TELEGRAM -> {
                    IncomingTelegramHandler.notAnswer(intent.getIntExtra("uid", 0))
                }

                ACTION_ANSWER_INCOMING_TELEGRAM -> {
                    IncomingTelegramHandler.answer(intent.getIntExtra("uid", 0))
                }
            }
        }
    }

    /**
     * handleMsg always returns false, so every message, including chat_to and chat_cancel, also
     * reaches all receivers.
     */
    private fun distributeMsg(topic: String, msg: String) {
        if (handleMsg(msg, topic)) {
            return
        }
        receivers.forEach {
            it.onReceived(topic, msg)
        }
    }


    private fun distributeMsgProviderConnected() {
        receivers.forEach {
            it.onMsgProviderConnected()
        }
    }

    private fun distributeMsgProviderDisconnected() {
        receivers.forEach {
            it.onMsgProviderDisconnected()
        }
    }

    /**
     * A missing "type" becomes ""; a msg that is not valid JSON makes the JSONObject constructor
     * throw JSONException into distributeMsg.
     */
    private fun handleMsg(msg: String, topic: String = ""): Boolean {
        val json = JSONObject(msg)
        val type = json.optString("type", "")
        if (type == "chat_to") {
            mainLooperHandler.post {
                IncomingTelegramHandler.handleIncomingTelegram(type, msg)
            }
        } else if (type == "chat_cancel") {
            mainLooperHandler.post {
                IncomingTelegramHandler.handleIncomingTelegram(type, msg)
            }
        }
        return false
    }

    /**
     * The first tick runs after 32 ms, then every 3000 ms from the handler callback; removing
     * first prevents two chains running at once.
     */
    private fun startHeartBeat() {
        heartBeatHandler.removeMessages(2001)
        heartBeatHandler.sendEmptyMessageDelayed(2001, 32L)
    }

    private fun removeHeartBeat() {
        heartBeatHandler.removeMessages(2001)
    }

    inner class MsgServiceBinder : Binder() {

        /**
         * Gives bound clients direct access to the service instance, including its public
         * msgProviderConnected flag.
         */
        fun getService() = this@MsgService

        /**
         * The topic array is spread into the provider's vararg subscribe; unSubscribe below does
         * the same.
         */
        fun subscribe(topics: Array<String>) {
            msgProvider.subscribe(*topics)
        }

        fun unSubscribe(topics: Array<out String>) {
            msgProvider.unSubscribe(*topics)
        }

        fun registerMsgReceiver(receiver: IMsgServiceMsgReceiver) {
            receivers.add(receiver)
        }

        fun unregisterMsgReceiver(receiver: IMsgServiceMsgReceiver) {
            receivers.remove(receiver)
        }

        fun sendIntent(intent: Intent) {
            handleIntent(intent)
        }

        /**
         * Returns milliseconds since boot, including deep sleep, taken at the moment of the call.
         */
        fun heartBeat(): Long = SystemClock.elapsedRealtime()

        fun isMsgProviderConnected(): Boolean {
            return msgProviderConnected
        }

        fun onUserLoginStatusChanged(login: Boolean) {
            msgProvider.onUserLoginStatusChanged(login)
        }

        /**
         * Lets callers set the provider heartbeat values that the room heartbeat otherwise sets
         * from s_t_ms.
         */
        fun updateHeartBeatInfo(heartBeatMillis: Long, timeoutMillis: Long) {
            msgProvider.updateHeartBeatMillis(heartBeatMillis, timeoutMillis)
        }

        fun sendMessage(message: MqttStateAskBean) {
            msgProvider.sendMessage(message)
        }
    }

}
