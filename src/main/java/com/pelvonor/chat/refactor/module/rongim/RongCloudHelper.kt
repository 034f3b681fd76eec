package com.pelvonor.chat.refactor.module.rongim

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.manager.putSpValue
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.AlertDialog
import io.rong.imkit.IMCenter
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Single holder for the IM connection. Login, its retry state and the event listeners are
 * process-wide, so every caller shares them.
 */
object RongCloudHelper {
    const val appkey = "YOUR_RONGCLOUD_APP_KEY"
    const val appkey_test = "YOUR_RONGCLOUD_TEST_APP_KEY"
    const val MESSAGE_PAGE_SIZE = 20
    const val TXTMSG = "BT:TxtMsg"
    const val CMD = "BT:CMD"
    const val SILENT = "BT:TxtMsgSilent"
    private var retryCount = 0
    private val HANDLER_CONNECT_WHAT = 1011
    private var loginCallback: ((Boolean) -> Unit)? = null
    /**
     * The message contents are ignored. Any message posted here starts a fresh-token login and
     * hands over whatever loginCallback is stored at that moment.
     */
    private val connectHandler = Handler(Looper.getMainLooper()) {
        login(false, loginCallback)
        return@Handler true
    }

    /**
     * This listener keeps its own retryCount and connectHandler, which shadow the object-level
     * ones. Resetting them here never touches the counter used by connectCallback.
     */
    private val connectListener = object : RongIMClient.ConnectionStatusListener {
        private var retryCount = 0
        private val HANDLER_CONNECT_WHAT = 1011
        private val connectHandler = Handler(Looper.getMainLooper()) {
            // Calling login without a callback replaces the stored loginCallback with null.
            login(false)
            return@Handler true
        }

        override fun onChanged(connectionStatus: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
            when (connectionStatus) {
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED -> {//连接成功。
                    retryCount = 0
                    // Only clears messages on this listener's handler. A retry already queued by
                    // connectCallback on the outer handler stays scheduled.
                    connectHandler.removeMessages(HANDLER_CONNECT_WHAT)
                    LoggUtil.logInfo("RongIM onConnected")
                    EaseLogHelper.writerLog("融云消息服务连接成功", 1)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT -> {//Token 失效
                    EaseLogHelper.writerLog("融云token失效，正在尝试重新登录", 1)
                    // Passing false skips the cached token and fetches a new one from the server.
                    login(false)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.TIMEOUT -> {//连接超时
                    EaseLogHelper.writerLog("融云消息服务连接超时", 1)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> {//用户账户在其他设备登录，本机会被踢掉线

                    EaseLogHelper.writerLog("融云消息服务失去连接，原因：登录设备超过4台", 1)
                    // The dialog needs a foreground activity. If ActivityList has none, the kick
                    // is only logged and nothing prompts the user.
                    GlobalScope.launch(Dispatchers.Main) {
                        ActivityList.getTopActivity()?.let {
                            // The dialog is not cancelable, so the only way out is the button,
                            // which logs in again with a freshly fetched token.
                            AlertDialog.Builder(it)
                                .setMessage(TranslateResource.getStringResources(R.string.equipment_restrictions))
                                .setButtonText(TranslateResource.getStringResources(R.string.re_login))
                                .setCancelable(false)
                                .setListener { _, _ -> login(false) }
                                .build().show()
                        }
                    }

                }

                else -> {}
            }
        }
    }

    fun init(
        context: Application,
        appKey: String,
        listener: RongIMClient.OnReceiveMessageListener
    ) {
        // Push config and server addresses are set before RongIM.init, so the SDK starts with them
        // in place.
        val builder = PushConfig.Builder()
        //.enableFCM(true) 表示 初始化融云 SDK 时会默认开启FCM推送
        builder.enableFCM(true)
        RongPushClient.setPushConfig(builder.build())
        //设置导航和文件服务器地址
        RongIMClient.setServerInfo("navsg01.cn.ronghub.com", "upload.qiniup.com")
        RongIM.init(context, appKey)
        // 注册自定义消息类型
        RongIMClient.registerMessageType(
            listOf(
                CustomMessage::class.java,
                CMDMessage::class.java,
                SilentMessage::class.java
            )
        )
        // Only one receive listener and one status listener are registered. Calling init again
        // replaces both.
        RongIMClient.setOnReceiveMessageListener(listener)
        RongIMClient.setConnectionStatusListener(connectListener)

    }


    /**
     * With cache = true, the stored token is reused. With false, or when no token is stored, a new
     * one is fetched from the server first.
     */
    fun login(cache: Boolean, callback: ((Boolean) -> Unit)? = null) {
        // The callback is kept in a field because the connect and retry paths call it later. A
        // second login call before the first finishes sends both outcomes to the newer callback.
        loginCallback = callback
        val token =
            if (cache) PreferenceManager.getInstance().imToken else ""
        if (token.isEmpty()) {
            RetrofitManager.getService(BaseApiService::class.java)
                ?.rongyunToken()?.also {
                    RetrofitManager.performRequest(
                        it,
                        object : NetSubscriber<BaseResponse<String>>() {
                            override fun onNextEvent(t: BaseResponse<String>) {
                                // data is expected to be a JSON string that holds a "token" field.
                                // Any other shape fails the login through the branches below.
                                val baseResponse = t
                                if (baseResponse.data != null) {
                                    val jsonObject =
                                        JSONObject(baseResponse.data as String)
                                    if (jsonObject.has("token")) {
                                        val token = jsonObject.getString("token")
                                        // The token is stored before connecting, so later calls to
                                        // login(true) can skip the server request.
                                        PreferenceManager.getInstance()
                                            .imToken = token
                                        //使用自己app登录接口返回的token进行连接
                                        RongIMClient.connect(token, 15, connectCallback)
                                    } else {
                                        EaseLogHelper.writerLog(
                                            "融云消息服务登录异常，原因如下：" + "getRtmToken接口异常，ErrorCode = token 为null",
                                            1
                                        )
                                        loginCallback?.invoke(false)
                                    }
                                } else {
                                    EaseLogHelper.writerLog(
                                        "融云消息服务登录异常，原因如下：" + "getRtmToken接口异常，ErrorCode = data 为空",
                                        1
                                    )
                                    loginCallback?.invoke(false)
                                }

                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                EaseLogHelper.writerLog(
                                    "融云消息服务登录异常，原因如下：" + "getRtmToken接口异常，ErrorCode = ${e.message}",
                                    1
                                )
                                loginCallback?.invoke(false)
                            }
                        },
                        true, null, Lifecycle.Event.ON_DESTROY
                    )
                }
        } else {
            RongIMClient.connect(token, 15, connectCallback)
        }
    }

    /**
     * The stored loginCallback can be invoked more than once per login. For example, it gets true
     * from onDatabaseOpened and later false from onError.
     */
    private val connectCallback = object : RongIMClient.ConnectCallback() {
        override fun onSuccess(userId: String?) {
            retryCount = 0
            EaseLogHelper.writerLog("融云消息服务登录成功", 1)
        }

        override fun onError(error: RongIMClient.ConnectionErrorCode?) {
            // Only a bad token or a timeout is retried. Every other error code fails the login at
            // once.
            if (error == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT || error == RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT) {
                //从 App Server 重新获取 Token
                connectHandler.removeMessages(HANDLER_CONNECT_WHAT)
                // retryCount is checked before it is incremented. Counts 0 to 4 each schedule a
                // retry 2000 ms later, so there are five retries, and the sixth failure gives up.
                // onSuccess resets the count to 0.
                if (retryCount < 5) {
                    EaseLogHelper.writerLog(
                        "融云消息服务登录异常，2秒后尝试重新连接，原因如下：code = $error,",
                        1
                    )
                    connectHandler.sendEmptyMessageDelayed(HANDLER_CONNECT_WHAT, 2000)
                } else {
                    loginCallback?.invoke(false)
                    EaseLogHelper.writerLog(
                        "融云消息服务登录异常，重试已达到上限，停止重试，原因如下：" + "code = $error",
                        1
                    )
                }
                retryCount++

            } else {
                EaseLogHelper.writerLog(
                    "融云消息服务登录异常，原因如下：" + "code = ${error},",
                    1
                )
                loginCallback?.invoke(false)
            }
        }

        override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
            EaseLogHelper.writerLog("融云数据库打开状态：code = ${code},", 1)
            // Login success is reported as soon as the local database opens, which can happen
            // before the connection itself succeeds. Conversations load at the same point.
            if (code == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS) {
                loginCallback?.invoke(true)
                loadConversations()
            } else {
                loginCallback?.invoke(false)
            }
        }
    }

    private var chatEvent: IChatEvent? = null
    private var conversationEvent: IConversionEvent? = null


    fun logout() {
        RongIMClient.getInstance().logout()
    }

    fun addConversationEvent(cEvent: IConversionEvent) {
        conversationEvent = cEvent
    }

    fun addChatEvent(cEvent: IChatEvent) {
        chatEvent = cEvent
    }

    /** Drops cEvent only while it is still the one held, so a later add is kept. */
    fun removeChatEvent(cEvent: IChatEvent) {
        if (chatEvent == cEvent) chatEvent = null
    }

    fun loadConversations() {
        RongIMClient.getInstance().getConversationList(object :
            RongIMClient.ResultCallback<List<Conversation?>>() {
            override fun onSuccess(t: List<Conversation?>?) {
                // The result reaches the single registered conversationEvent. Errors are dropped
                // silently.
                conversationEvent?.conversionList(t?.filterNotNull() ?: emptyList())
            }

            override fun onError(e: RongIMClient.ErrorCode?) {}

        }, Conversation.ConversationType.PRIVATE)
    }

    fun getTotalUnread(callback: ((Int) -> Unit)) {
        RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int?>() {
            override fun onSuccess(count: Int?) {
                // Switches to the main thread before calling back. getConversationUnread below
                // does not, so its callback runs on whatever thread the SDK uses.
                GlobalScope.launch(Dispatchers.Main) {
                    // A null count, or a failure, is reported as 0.
                    callback.invoke(count ?: 0)
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                EaseLogHelper.writerLog("融云获取全部未读消息数失败，原因如下：code = ${errorCode},", 1)
                GlobalScope.launch(Dispatchers.Main) {
                    callback.invoke(0)
                }
            }

        })
    }

    fun clearMessagesUnread(toUid: String) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            Conversation.ConversationType.PRIVATE,
            toUid, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    LiveDataBus.get().with("message_change").postValue(
                        MsgEvent("message_change", MsgEvent.TYPE.MESSAGE)
                    )
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {}
            }
        )
    }

    fun setConversationTop(toUid: String, isTop: Boolean) {
        RongIMClient.getInstance().setConversationToTop(
            Conversation.ConversationType.PRIVATE,
            toUid,
            isTop,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    conversationEvent?.conversionTop(isTop)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {}
            }
        )
    }

    /**
     * Clears the unread status of every PRIVATE conversation. The change event is posted once all
     * clears are issued, without waiting for their results, and is skipped when the list is empty.
     */
    fun markAllMessagesUnread() {
        RongIMClient.getInstance().getConversationList(object :
            RongIMClient.ResultCallback<List<Conversation?>>() {
            override fun onSuccess(t: List<Conversation?>?) {
                t?.let {
                    if (it.isNotEmpty()) {
                        t.forEach {
                            RongIMClient.getInstance().clearMessagesUnreadStatus(
                                Conversation.ConversationType.PRIVATE,
                                it?.targetId, object : RongIMClient.ResultCallback<Boolean>() {
                                    override fun onSuccess(p0: Boolean?) {

                                    }

                                    override fun onError(messages: RongIMClient.ErrorCode?) {

                                    }
                                }
                            )
                        }
                        LiveDataBus.get().with("message_change").postValue(
                            MsgEvent("message_change", MsgEvent.TYPE.MESSAGE)
                        )
                    }

                }
            }

            override fun onError(e: RongIMClient.ErrorCode?) {}

        }, Conversation.ConversationType.PRIVATE)
    }

    fun removeOneConversation(toUid: String) {
        RongIMClient.getInstance().removeConversation(
            Conversation.ConversationType.PRIVATE,
            toUid, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(messages: Boolean?) {
                    LiveDataBus.get().with("message_change").postValue(
                        MsgEvent("message_change", MsgEvent.TYPE.MESSAGE)
                    )
                }

                override fun onError(messages: RongIMClient.ErrorCode?) {

                }
            }
        )
    }

    fun clearAllConversation() {
        RongIMClient.getInstance()
            .clearConversations(
                object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                        LiveDataBus.get().with("message_change").postValue(
                            MsgEvent("message_change", MsgEvent.TYPE.MESSAGE)
                        )
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {

                    }
                },
                Conversation.ConversationType.PRIVATE
            )
    }

    fun getConversationUnread(toUid: String, callback: ((Int) -> Unit)) {
        RongIMClient.getInstance().getUnreadCount(
            Conversation.ConversationType.PRIVATE,
            toUid, object : RongIMClient.ResultCallback<Int?>() {
                override fun onSuccess(count: Int?) {
                    callback.invoke(count ?: 0)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    EaseLogHelper.writerLog("融云获取会话" + toUid + "未读消息数失败，原因如下：code = ${errorCode},", 1)
                    callback.invoke(0)
                }
            }
        )
    }

    /**
     * Writes the message into the local store without sending it. sendMessageCallback is then told
     * the outcome that matches sendStatus, so the chat view shows a stored FAILED message as a
     * failed send.
     */
    fun saveMessage(
        rMessage: Message,
        sendTime: Long,
        sendStatus: Message.SentStatus = Message.SentStatus.SENT
    ) {
        IMCenter.getInstance().insertOutgoingMessage(
            Conversation.ConversationType.PRIVATE,
            rMessage.targetId,
            sendStatus,
            rMessage.content,
            sendTime,
            object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(message: Message?) {
                    Log.d(
                        "RongIMClient",
                        "消息" + message?.messageId + "插入成功"
                    )
                    message?.let {
                        if (sendStatus == Message.SentStatus.FAILED) {
                            sendMessageCallback?.onError(
                                message,
                                RongIMClient.ErrorCode.UNKNOWN
                            )
                        } else {
                            sendMessageCallback?.onSuccess(message)
                        }
                    }

                }

                // A failed insert is only logged, and sendMessageCallback is not notified.
                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    Log.d("RongIMClient", "消息插入失败 errorCode=$errorCode")
                }

            })
    }

    fun receivedMessageEvent(message: Message?) {
        message?.let {
            chatEvent?.receivedMessage(it)
        }
    }

    fun saveReceivedMessage(message: Message) {
        IMCenter.getInstance().insertIncomingMessage(
            Conversation.ConversationType.PRIVATE,
            message.targetId,
            message.senderUserId,
            Message.ReceivedStatus(1),
            message.content,
            message.sentTime,
            object : RongIMClient.ResultCallback<Message>() {
                // Only messages the store accepted reach chatEvent. A failed insert is dropped.
                override fun onSuccess(p0: Message) {
                    chatEvent?.receivedMessage(p0)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                }
            })
    }

    fun getMessageByID(messageId: Int, callback: (Message?) -> Unit) {
        RongIMClient.getInstance().getMessage(messageId, object :
            RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(p0: Message?) {
                callback.invoke(p0)
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                callback.invoke(null)
            }
        })
    }

    /**
     * Holds a single callback. Each add replaces the one before.
     */
    private var sendMessageCallback: IRongCallback.ISendMessageCallback? = null
    fun addSendMessageCallback(callback: IRongCallback.ISendMessageCallback) {
        sendMessageCallback = callback
    }

    /** Drops callback only while it is still the one held, so a later add is kept. */
    fun removeSendMessageCallback(callback: IRongCallback.ISendMessageCallback) {
        if (sendMessageCallback == callback) sendMessageCallback = null
    }

    /**
     * 把消息发送到服务器
     */
    fun sendMessage(rMessage: Message) {
        // The second argument is the push text, built as "nickname：" plus the localized
        // google_push_message string.
        IMCenter.getInstance().sendMessage(
            rMessage,
            PreferenceManager.getInstance().userNickName + "：" + TranslateResource.getStringResources(
                "google_push_message"
            ),
            null,
            sendMessageCallback
        )
    }

    /**
     * 保存发送失败的消息
     */
    fun sendFailMessage(message: Message?) {
        message?.let { failedMessage ->
            if (failedMessage.messageId > 0) {
                deleteMessage(failedMessage.messageId)
            }
            failedMessage.sentStatus = Message.SentStatus.FAILED
            // Restamping with the current time places the failed copy as the latest message in the
            // conversation.
            failedMessage.sentTime = System.currentTimeMillis()
            saveMessage(failedMessage, failedMessage.sentTime, Message.SentStatus.FAILED)
        }
    }

    fun deleteMessage(messageId: Int, callback: ((Boolean) -> Unit)? = null) {
        RongIMClient.getInstance().deleteMessages(intArrayOf(messageId), object :
            RongIMClient.ResultCallback<Boolean?>() {
            override fun onSuccess(p0: Boolean?) {
                Log.d("RongIMClient", "消息" + messageId + "删除成功")
                // The callback gets false both on an error and when the SDK reports a null result.
                callback?.invoke(p0 ?: false)
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                Log.d("RongIMClient", "消息" + messageId + "删除失败，ErrorCode：" + p0?.message)
                callback?.invoke(false)
            }

        })
    }

    fun clearChatHistory(toUid: String) {
        RongIMClient.getInstance().deleteMessages(
            Conversation.ConversationType.PRIVATE,
            toUid, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    LiveDataBus.get().with("message_change").postValue(
                        MsgEvent("message_change", MsgEvent.TYPE.MESSAGE)
                    )
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {}
            }
        )
    }

    fun getHistory(toUid: String, lastMessageId: Int, callback: ((List<Message>?) -> Unit)) {
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE,
            toUid, lastMessageId, MESSAGE_PAGE_SIZE, object : RongIMClient.ResultCallback<List<Message?>>() {
                override fun onSuccess(messages: List<Message?>?) {
                    messages?.let {
                        // Reverses the SDK page of up to MESSAGE_PAGE_SIZE (20) messages in place,
                        // before it reaches the callback. A null page on success means the
                        // callback is never invoked.
                        Collections.reverse(it)
                        callback.invoke(it as List<Message>)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    callback.invoke(null)
                }
            })
    }

    fun joinChatRoom(roomId: String, callback: ((Boolean, String) -> Unit)?) {
        // With -1 as the history count, joining the room does not pull earlier room messages.
        RongIMClient.getInstance().joinExistChatRoom(roomId, -1, object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    callback?.invoke(true, "")
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    callback?.invoke(false, p0?.message ?: "")
                }
            })
    }

    fun quitChatRoom(roomId: String, callback: ((Boolean, String) -> Unit)?) {
        RongIMClient.getInstance().quitChatRoom(roomId, object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    callback?.invoke(true, "")
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    callback?.invoke(false, p0?.message ?: "")
                }
            })
    }

    fun updateUserInfo(userId: String, nickname: String, avatar: String) {
        // The write runs on an IO thread. A getUserInfo call right after it, on the caller's
        // thread, may still read the old value.
        AsyncTaskUtil.executeIOIntensiveTask {
            // The key is scoped to the logged-in account. For example, user 100 caching peer 200
            // writes "100_200", so switching accounts does not mix caches.
            RefactorLibrary.application.putSpValue(
                PreferenceManager.getInstance().userId.toString() + "_" + userId,
                JSONUtil.toJSON(UserSpData(userId, nickname, avatar))
            )
        }
    }

    fun getUserInfo(userId: String): UserSpData? {

        return JSONUtil.fromJSON(
            RefactorLibrary.application.getSpValue(
                PreferenceManager.getInstance().userId.toString() + "_" + userId,
                ""
            ),
            UserSpData::class.java
        )
    }

}
