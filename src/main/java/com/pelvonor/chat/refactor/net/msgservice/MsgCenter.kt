/*
 * Keeps one process-wide link to the bound MsgService and routes what it delivers to app code.
 * init starts and binds the service. Once connected, the binder gets every topic subscribed so
 * far, the message receiver, the background flag, the login state, and a death recipient that
 * rebinds on the main thread. Incoming strings are parsed into ReceiveData and a type is chosen.
 * "cmd" messages are answered with a status bean; other types are dispatched to lambdas registered
 * for that type. serviceLock guards binder, service and topics, while the object's own monitor
 * guards receivers and connection callbacks.
 */
package com.pelvonor.chat.refactor.net.msgservice

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.net.msgservice.mqtt.MqttStateAskBean
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import io.rong.imlib.MD5
import org.json.JSONObject

object MsgCenter {

    private const val TAG = "MsgCenter"

    /**
     * init must set this before bindMsgService or rebindService run, or the lateinit access
     * throws.
     */
    internal lateinit var context: Application

    /**
     * Null until onServiceConnected and again after rebindService clears it; calls made while it
     * is null are skipped.
     */
    private var binder: MsgService.MsgServiceBinder? = null

    private var service: IBinder? = null

    private var mainLooperHandler: Handler? = null

    private val serviceLock = Any()

    /**
     * Kept even while unbound, so onServiceConnected can replay the full list to a new binder.
     */
    private val subscribedTopics = ArrayList<String>()

    /**
     * A lambda registered for several types sits in each of those sets; being a HashSet,
     * registering the same lambda twice for one type keeps a single entry.
     */
    private val typeOfMsgReceiverListMap = HashMap<String, HashSet<(topic: String, type: String, msg: JSONObject) -> Boolean>>()

    private val msgProviderConnectionStatusChangedCallbacks = HashSet<(Boolean) -> Unit>()

    private val msgServiceMsgReceiver: IMsgServiceMsgReceiver = object : IMsgServiceMsgReceiver {

        override fun onReceived(topic: String, msg: String): Boolean {
            return handleReceivedMsg(msg)
        }

        // Unlike the topic overload, this path does not intercept "cmd" messages.
        override fun onReceived(msg: String): Boolean {
            val receiveData = JSONUtil.fromJSON(msg, ReceiveData::class.java)
            // data.action wins over the top-level type: {type:"x", data:{action:"pop"}} yields
            // "pop", and both missing yields "".
            val type = if (receiveData.data?.action != null) {
                receiveData.data?.action
            } else {
                receiveData.type ?: ""
            }
            return distributeMsg(type!!, receiveData)
        }

        override fun onMsgProviderConnected() {
            distributeMsgProviderConnectionStatusChanged(true)
        }

        override fun onMsgProviderDisconnected() {
            distributeMsgProviderConnectionStatusChanged(false)
        }
    }

    internal val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(p0: ComponentName?, serviceBinder: IBinder) {
            Log.d(TAG, "消息服务已绑定")
            try {
                // Held for the whole setup so subscribe and unSubscribe cannot interleave between
                // setting binder and replaying topics.
                synchronized(serviceLock) {
                    service = serviceBinder
                    // If the binder is not a MsgServiceBinder instance, the cast throws and the
                    // catch below schedules a rebind.
                    binder = serviceBinder as MsgService.MsgServiceBinder
                    binder!!.subscribe(subscribedTopics.toTypedArray())
                    binder!!.registerMsgReceiver(msgServiceMsgReceiver)
                    binder!!.linkToDeath(deathRecipient, 0)

                    // Pushes the current background and login state so the freshly bound service
                    // starts in step with the app.
                    sendIntent(Intent("appBackgroundStatusChanged").putExtra("background", ActivityList.appIsBackground()))
                    onUserLoginStatusChanged(PreferenceManager.getInstance().userId > 0)
                }
            } catch (e: Throwable) {
                Log.d(TAG, "消息服务已停止，准备重新绑定1")
                // The handler is created lazily in case this callback arrives before init has set
                // it.
                if (mainLooperHandler == null) {
                    mainLooperHandler = Handler(Looper.getMainLooper())
                }
                mainLooperHandler?.post {
                    rebindService()
                }
            }
        }

        // Reconnection relies on deathRecipient rather than this callback.
        override fun onServiceDisconnected(p0: ComponentName?) {
            // do nothing
        }
    }

    /**
     * Runs on a binder thread, so the rebind is posted to the main looper.
     */
    internal val deathRecipient = IBinder.DeathRecipient {
        Log.d(TAG, "消息服务已停止，准备重新绑定2")
        if (mainLooperHandler == null) {
            mainLooperHandler = Handler(Looper.getMainLooper())
        }
        mainLooperHandler?.post {
            rebindService()
        }
    }

    fun init() {
        // context must be set first because bindMsgService builds its Intent from it.
        context = RefactorLibrary.getApplication()
        mainLooperHandler = Handler(Looper.getMainLooper())
        bindMsgService()
    }

    fun getMsgServiceReceiver(): IMsgServiceMsgReceiver {
        return msgServiceMsgReceiver
    }

    private fun handleReceivedMsg(msg: String): Boolean {
        val receiveData = JSONUtil.fromJSON(msg, ReceiveData::class.java)
        val type = if (receiveData.data?.action != null) {
            receiveData.data?.action
        } else {
            receiveData.type ?: ""
        }
        // "cmd" is consumed here and never reaches registered receivers. Without a "code" key
        // nothing is sent, and JSONObject throws if the inner data is not valid JSON.
        if (type == "cmd") {
            val map = receiveData.data?.data?.let { JSONObject(it) }
            if (map != null) {
                if (map.has("code")) {
                    Log.d(TAG, "收到后台当询问消息 ${receiveData.data?.data}")
                    // The code becomes the ask type, so code 4 answers with live status and room
                    // id.
                    sendMessage(map.getInt("code"))
                }
            }
            return true
        }
        return distributeMsg(type!!, receiveData)
    }

    /*
        receiver 接收者
        返回true: 表示不向下层传递
        返回false: 表示向下层传递
    */
    fun registerMsgReceiver(receiver: (topic: String, type: String, msg: JSONObject) -> Boolean, vararg types: String) {
        // Uses the object monitor, not serviceLock, so registration never waits on service
        // binding.
        synchronized(this) {
            types.forEach {
                if (!typeOfMsgReceiverListMap.containsKey(it)) {
                    typeOfMsgReceiverListMap[it] = HashSet()
                }
                typeOfMsgReceiverListMap[it]?.add(receiver)
            }
        }
    }

    /**
     * Removal uses equality, so callers must pass the same function object they registered; sets
     * left empty stay in the map.
     */
    fun unRegisterMsgReceiver(receiver: (topic: String, type: String, msg: JSONObject) -> Boolean) {
        synchronized(this) {
            typeOfMsgReceiverListMap.values.forEach {
                val list = ArrayList<(topic: String, type: String, msg: JSONObject) -> Boolean>()
                it.filterTo(list) {
                    it == receiver
                }
                it.removeAll(list.toSet())
            }
        }
    }

    fun subscribe(vararg topics: String) {
        // Only topics not already recorded are sent: with [a] recorded, subscribe("a","b") sends
        // just [b].
        val outOnSubscribeTopicList = ArrayList<String>()
        synchronized(serviceLock) {
            topics.forEach {
                if (!subscribedTopics.contains(it)) {
                    outOnSubscribeTopicList.add(it)
                }
            }
            subscribedTopics.addAll(outOnSubscribeTopicList)
            // Without a binder the topics are only recorded and reach the service on the next
            // connect; binder errors are swallowed.
            binder?.let { binder ->
                tryCatchRun(subscribeTask(binder, outOnSubscribeTopicList))
            }
        }
    }

    /**
     * Returns the binder as it was at call time, null when unbound.
     */
    fun unSubscribe(vararg topics: String): MsgService.MsgServiceBinder? {
        synchronized(serviceLock) {
            subscribedTopics.removeAll(topics)
            binder?.let { binder ->
                tryCatchRun(unSubscribeTask(binder, topics))
            }
            return binder
        }
    }

    fun sendIntent(intent: Intent): MsgService.MsgServiceBinder? {
        synchronized(serviceLock) {
            // When unbound the intent is dropped, not queued.
            binder?.let { binder ->
                tryCatchRun(sendIntentTask(binder, intent))
            }
            return binder
        }
    }

    fun updateHeartBeatInfo(heartBeatTimeMillis: Long, noResponseLifeTimeMillis: Long) {
        // Not locked and not wrapped, so a binder exception reaches the caller.
        binder?.updateHeartBeatInfo(heartBeatTimeMillis, noResponseLifeTimeMillis)
    }

    fun sendMessage(type: Int) {
        binder?.sendMessage(getMqttAskBean(type))
    }

    fun getMqttAskBean(type: Int): MqttStateAskBean {
        val timestamp = System.currentTimeMillis().toString()
        val localUid = PreferenceManager.getInstance().userId.toString()
        // The signature is the MD5 of uid, millisecond timestamp and the fixed suffix,
        // concatenated in that order.
        val sign = MD5.encrypt(localUid + timestamp + "SIGN_SALT_PLACEHOLDER", true)
        val getData: MqttStateAskBean.Data = getMqttAskData(type, localUid)
        return MqttStateAskBean(type, sign, timestamp, localUid, getData)
    }

    fun getMqttAskData(type: Int, localUid: String): MqttStateAskBean.Data {
        val data = MqttStateAskBean.Data()
        // Types 1 to 5 each fill status with "1" or "0"; 4 and 5 add identifiers only when active,
        // and any other type returns Data with default fields.
        when (type) {
            1 -> {
                data.status = "1"
            }
            2 -> data.status = if (AVChatManager.isSpeedDating()) "1" else "0"
            3 -> data.status = if (LiveRoomManager.inLive && LiveRoomManager.inAnchor(localUid)) "1" else "0"
            4 -> {
                data.status = if (LiveRoomManager.inLive) "1" else "0"
                if (LiveRoomManager.inLive) {
                    data.roomid = LiveRoomManager.roomId
                }
            }
            5 -> {
                data.status = if (AVChatManager.isChatting().not()) "0" else "1"
                if (AVChatManager.isChatting()) {
                    data.to_uid = AVChatManager.remoteUid.toString()
                    data.coin_chat_id = AVChatManager.coinChatId
                    data.uid = localUid
                }
            }
        }

        return data
    }

    fun isMsgProviderConnected(): Boolean {
        // Reports false both when unbound and when the binder call throws.
        synchronized(serviceLock) {
            binder?.let {
                try {
                    return it.isMsgProviderConnected()
                } catch (e: Throwable) {
                    // do nothing.
                }
            }
            return false
        }
    }

    fun onUserLoginStatusChanged(login: Boolean) {
        binder?.onUserLoginStatusChanged(login)
    }

    /**
     * pop is also handled here on the main thread (chat_to and chat_cancel in MsgService). Receivers
     * run asynchronously, each with its own JSONObject copy. Their return values are ignored, so
     * this always reports the message as not consumed.
     */
    private fun distributeMsg(type: String, receiveData: ReceiveData): Boolean {
        handleMsg(type, receiveData)
        if (type != "") {
            synchronized(this) {
                typeOfMsgReceiverListMap[type]?.forEach {
                    AsyncTaskUtil.executeMainIntensiveTask {
                        it(type, type, JSONObject(JSONUtil.toJSON(receiveData)))
                    }
                }
            }
        }
        return false
    }

    private fun distributeMsg(topic: String, msg: JSONObject): Boolean {
        if (topic != "") {
            synchronized(this) {
                typeOfMsgReceiverListMap[topic]?.forEach {
                    if (it(topic, topic, msg)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun handleMsg(type: String, receiveData: ReceiveData) {
        // Created lazily so a "pop" arriving before init still has a main-thread handler.
        if (mainLooperHandler == null) {
            mainLooperHandler = Handler(Looper.getMainLooper())
        }
        when (type) {
            "pop" -> {
                mainLooperHandler?.post {
                    MessagePopHandler.handleIncomingTelegram(type, JSONUtil.toJSON(receiveData))
                }
            }

            else -> {
            }
        }
    }

    /**
     * Callbacks run synchronously on the calling thread while the monitor is held.
     */
    private fun distributeMsgProviderConnectionStatusChanged(connected: Boolean) {
        synchronized(this) {
            msgProviderConnectionStatusChangedCallbacks.forEach {
                it(connected)
            }
        }
    }

    private fun tryCatchRun(runnable: () -> Unit) {
        try {
            runnable()
        } catch (e: Throwable) {
            // do nothing.
        }
    }

    private fun rebindService() {
        // Each step is wrapped separately so a failing unlink or unbind still lets the state be
        // cleared and the service bound again.
        synchronized(serviceLock) {
            Log.e(TAG, "rebindService")
            service?.let { service ->
                tryCatchRun(unbindServiceTask(service))
                tryCatchRun { context.unbindService(serviceConnection) }
            }
            service = null
            tryCatchRun(clearServiceTask())
            bindMsgService()
        }
    }

    private fun bindMsgService() {
        synchronized(serviceLock) {
            val msgServiceIntent = Intent(context, MsgService::class.java)
            // Passes the toString value of the receiver object, not the object itself.
            msgServiceIntent.putExtra("receiverReference", getMsgServiceReceiver().toString())

            // On API 26 and later a backgrounded app starts the service as a foreground service;
            // otherwise it uses a plain start. Starting it as well as binding keeps it running
            // independently of the binding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityList.appIsBackground()) {
                    // Inside this branch the value is always true.
                    msgServiceIntent.putExtra("is_foreground", ActivityList.appIsBackground())
                    ContextCompat.startForegroundService(context, msgServiceIntent)
                } else {
                    context.startService(msgServiceIntent)
                }
            } else {
                context.startService(msgServiceIntent)
            }

            // BIND_AUTO_CREATE creates the service if the start above has not yet done so; the
            // result arrives in serviceConnection.
            context.bindService(msgServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * These factories wrap binder calls as lambdas so tryCatchRun can swallow their failures.
     */
    private fun subscribeTask(binder: MsgService.MsgServiceBinder, outOnSubscribeTopicList: List<String>): () -> Unit {
        return {
            binder.subscribe(outOnSubscribeTopicList.toTypedArray())
        }
    }

    private fun unSubscribeTask(binder: MsgService.MsgServiceBinder, topic: Array<out String>): () -> Unit {
        return {
            binder.unSubscribe(topic)
        }
    }

    private fun sendIntentTask(binder: MsgService.MsgServiceBinder, intent: Intent): () -> Unit {
        return {
            binder.sendIntent(intent)
        }
    }

    private fun unbindServiceTask(service: IBinder): () -> Unit {
        return {
            service.unlinkToDeath(deathRecipient, 0)
        }
    }

    private fun clearServiceTask(): () -> Unit {
        return {
            // Clearing binder makes later calls skip the service until onServiceConnected sets it
            // again.
            binder = null
        }
    }
}
