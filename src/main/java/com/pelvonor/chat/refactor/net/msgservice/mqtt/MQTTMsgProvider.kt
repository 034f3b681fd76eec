/*
 * Keeps one MQTT client per logged-in session: onUserLoginStatusChanged(true) calls requestServer,
 * whose reply reaches onServerInfo, which builds the client and calls connect; Paho then calls
 * connectComplete, which subscribes userTopics plus topics and only then reports onConnected.
 * Failures from user/info, from connect or from a lost connection all go through
 * scheduleReconnect, whose single reconnectTask runs on the main looper. client, login and both
 * topic lists are shared between callers' threads, Paho's callbacks and that looper, so the
 * methods that touch them are synchronized. The listener is only called through a null check, so
 * events before setListener are dropped.
 */
package com.pelvonor.chat.refactor.net.msgservice.mqtt

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.msgservice.IMsgProvider
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject

/**
 * MQTT over Eclipse Paho. While a user is logged in it asks user/info for the broker (chat_server)
 * and the user's own topics (chat_topic), connects, subscribes those and every topic asked for, and
 * hands each payload to the listener. A lost or failed connection is tried again after
 * RECONNECT_DELAY, and at once when the network comes back, the app comes to the foreground or a
 * heartbeat is answered.
 */
class MQTTMsgProvider(context: Context) : IMsgProvider {

    companion object {
        private const val TAG = "MQTTMsgProvider"

        private const val RECONNECT_DELAY = 5 * 1000L

        // State reports (MqttStateAskBean) go up on this topic.
        private const val STATE_TOPIC = "client_state"
    }

    private var listener: IMsgProvider.Listener? = null

    private var client: MqttAsyncClient? = null

    @Volatile
    private var login = false

    /**
     * Seconds; stays 60 until updateHeartBeatMillis sets it, and is only read when connect builds
     * its options.
     */
    private var keepAliveSeconds = 60

    /**
     * Topics asked for through subscribe; a set, so repeats collapse. Logout keeps it, so these
     * topics are subscribed again after the next login.
     */
    private val topics = LinkedHashSet<String>()

    /**
     * Topics from the last chat_topic reply; logout and a change of broker replace them.
     */
    private val userTopics = ArrayList<String>()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * One shared Runnable lets removeCallbacks cancel any pending retry before another is posted.
     */
    private val reconnectTask = Runnable { reconnect() }

    private val callback = object : MqttCallbackExtended {
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            // Each connect starts a clean session, so every topic is subscribed again; connected is
            // reported once the broker has them.
            subscribeAll { listener?.onConnected() }
        }

        override fun connectionLost(cause: Throwable?) {
            // A null cause becomes a connection-lost MqttException, so onError always gets a
            // Throwable.
            listener?.onError(cause ?: MqttException(MqttException.REASON_CODE_CONNECTION_LOST.toInt()))
            scheduleReconnect()
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            // A throw here would make Paho drop the connection, so a bad payload is only logged.
            try {
                listener?.onMsgAvailable(topic, String(message.payload))
            } catch (e: Throwable) {
                Log.e(TAG, "messageArrived $topic: $e")
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
        }
    }

    init {
        // reconnect returns at once while logged out, so a restored network only matters during a
        // login.
        MqttNetworkListener.get().addNetworkChangedListener {
            if (it) {
                reconnect()
            }
        }
    }

    override fun setListener(listener: IMsgProvider.Listener) {
        this.listener = listener
    }

    @Synchronized
    override fun subscribe(vararg topics: String) {
        this.topics.addAll(topics)
        // Only the new topics are sent, and only while connected; otherwise subscribeAll includes
        // them on the next connect.
        subscribe(topics.toList())
    }

    @Synchronized
    override fun unSubscribe(vararg topics: String) {
        // A topic also listed in userTopics is still unsubscribed here, but subscribeAll adds it
        // back on the next connect.
        this.topics.removeAll(topics.toSet())
        val c = client ?: return
        if (c.isConnected && topics.isNotEmpty()) {
            tryRun { c.unsubscribe(arrayOf(*topics)) }
        }
    }

    @Synchronized
    override fun onUserLoginStatusChanged(login: Boolean) {
        // Set first, so a user/info reply or a retry arriving after logout finds login false and
        // stops.
        this.login = login
        if (login) {
            requestServer()
        } else {
            handler.removeCallbacks(reconnectTask)
            userTopics.clear()
            // close clears client, so the next login goes back through requestServer.
            close()
            listener?.onDisconnected()
        }
    }

    override fun onAppBackgroundStatusChanged(background: Boolean) {
        if (!background) {
            reconnect()
        }
    }

    /**
     * The timeout becomes the keep-alive of the next connect.
     */
    @Synchronized
    override fun updateHeartBeatMillis(heartBeatMillis: Long, timeoutMillis: Long) {
        // Integer division: a timeout of 90000 ms gives 90 s, one of 1500 ms gives 1 s, and
        // anything under 1000 ms gives 0, which MQTT treats as no keep-alive.
        keepAliveSeconds = (timeoutMillis / 1000).toInt()
        // Does nothing to a live connection, so the new value waits for the next connect.
        reconnect()
    }

    @Synchronized
    override fun sendMessage(message: MqttStateAskBean) {
        val c = client ?: return
        if (c.isConnected) {
            // QoS 0 and not retained; while disconnected the report is dropped.
            tryRun { c.publish(STATE_TOPIC, JSONUtil.toJSON(message).toByteArray(), 0, false) }
        }
    }

    private fun requestServer() {
        Requester.post("user/info", TAG)
            .addParam("infos", Apis.getApiUserInfo("chat_server", "chat_topic"))
            .start { response ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    val json = JSONObject(response.responseData)
                    val chatTopic = json.optJSONArray("chat_topic")
                    // A missing chat_topic gives an empty list; a missing chat_server gives an
                    // empty string, which onServerInfo ignores.
                    onServerInfo(json.optString("chat_server"), List(chatTopic?.length() ?: 0) { chatTopic!!.getString(it) })
                } else {
                    scheduleReconnect()
                }
            }
    }

    /**
     * The same broker keeps its client and only swaps the user's topics; another one replaces it.
     */
    @Synchronized
    private fun onServerInfo(server: String, chatTopics: List<String>) {
        if (!login || server.isEmpty()) {
            return
        }
        val c = client
        if (c != null && c.serverURI == server) {
            // Only topics that the new reply drops and that no caller asked for are unsubscribed.
            val old = userTopics.filter { it !in chatTopics && it !in topics }
            if (c.isConnected && old.isNotEmpty()) {
                tryRun { c.unsubscribe(old.toTypedArray()) }
            }
            userTopics.clear()
            userTopics.addAll(chatTopics)
            subscribe(chatTopics)
        } else {
            close()
            userTopics.clear()
            userTopics.addAll(chatTopics)
            tryRun {
                // If Paho rejects the server string, the error is only logged and client stays
                // null, so the next reconnect asks user/info again.
                client = MqttAsyncClient(server, MqttAsyncClient.generateClientId(), MemoryPersistence())
                client!!.setCallback(callback)
                connect()
            }
        }
    }

    @Synchronized
    private fun reconnect() {
        if (!login) {
            return
        }
        val c = client
        if (c == null) {
            requestServer()
        } else if (!c.isConnected) {
            connect()
        }
    }

    private fun connect() {
        val c = client ?: return
        // This attempt replaces any retry still pending.
        handler.removeCallbacks(reconnectTask)
        val options = MqttConnectOptions()
        // The broker keeps no subscriptions between sessions, which is why connectComplete
        // subscribes everything again.
        options.isCleanSession = true
        options.keepAliveInterval = keepAliveSeconds
        // Fails at once while a connect is already under way.
        tryRun {
            c.connect(options, null, object : IMqttActionListener {
                // Success is handled in connectComplete, which Paho calls on every connect.
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    listener?.onError(exception ?: MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION.toInt()))
                    scheduleReconnect()
                }
            })
        }
    }

    private fun scheduleReconnect() {
        handler.removeCallbacks(reconnectTask)
        if (login) {
            handler.postDelayed(reconnectTask, RECONNECT_DELAY)
        }
    }

    @Synchronized
    private fun subscribeAll(done: () -> Unit) {
        // userTopics come first; a topic in both lists appears twice.
        val list = userTopics + topics
        val c = client
        if (c == null || list.isEmpty()) {
            done()
            return
        }
        try {
            c.subscribe(list.toTypedArray(), IntArray(list.size) { 1 }, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    done()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    // The connection is up even if the broker refused the topics, so connected is
                    // still reported.
                    done()
                }
            })
        } catch (e: MqttException) {
            done()
        }
    }

    private fun subscribe(list: List<String>) {
        val c = client ?: return
        if (c.isConnected && list.isNotEmpty()) {
            tryRun { c.subscribe(list.toTypedArray(), IntArray(list.size) { 1 }) }
        }
    }

    /**
     * Disconnects without waiting, then frees the client.
     */
    private fun close() {
        val c = client ?: return
        // Cleared before disconnecting, so no other call reaches the closing client.
        client = null
        try {
            c.disconnect(null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    tryRun { c.close() }
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    // close(true) forces the close when the clean disconnect failed.
                    tryRun { c.close(true) }
                }
            })
        } catch (e: MqttException) {
            tryRun { c.close(true) }
        }
    }

    private fun tryRun(runnable: () -> Unit) {
        try {
            runnable()
        } catch (e: Throwable) {
            // Every Throwable is caught and logged, so callers never see the failure.
            Log.e(TAG, e.toString())
        }
    }
}
