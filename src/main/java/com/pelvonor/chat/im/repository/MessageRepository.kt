package com.pelvonor.chat.im.repository

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.JsonObject
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.http.NormalPostRequest
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.api.JSONObjectResponse
import com.pelvonor.chat.im.db.AppDBHelper
import com.pelvonor.chat.im.db.dao.ChatDao
import com.pelvonor.chat.im.db.dao.MessageDao
import com.pelvonor.chat.im.db.dao.UnreadDao
import com.pelvonor.chat.im.db.entity.UnreadEntity
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.im.vo.MessageAction
import com.pelvonor.chat.image.ImageLoader
import com.pelvonor.chat.image.ImageLoaderUtil
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.BagItemList
import com.pelvonor.chat.refactor.model.ChatEntity
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageCompat
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.MessageEntity
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.ImageUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.log.Log
import java.io.File
import java.util.UUID
import kotlin.collections.mapOf
import org.json.JSONObject

class MessageRepository {

    private object SingleHolder {
        val mInstance: MessageRepository = MessageRepository()
    }

    companion object {
        fun getInstance(): MessageRepository = SingleHolder.mInstance
    }

    private fun messageDao(): MessageDao = AppDBHelper.appDatabase!!.getMessageDao()
    private fun unreadDao(): UnreadDao = AppDBHelper.appDatabase!!.getUnreadDao()
    private fun chatDao(): ChatDao = AppDBHelper.appDatabase!!.getChatDao()

    var newMsgData: MutableLiveData<MessageCompat> = MutableLiveData()
        private set

    private val pushMessageData: MutableLiveData<Message> = MutableLiveData()

    private val messageActionData: MutableLiveData<MessageAction> = MutableLiveData()

    fun newTextMessageArrived(string: String) {
        AppExecutors.workThread().execute {
            Log.e("zlj", "newTextMessageArrived $string")
            val messageCompat = getMessageCompatByJson(string.replace("file_name", "filename"))
            messageCompat?.state = MessageState.NORMAL
            insert(messageCompat)

            val msgUid = getMsgUid(messageCompat?.uid!!, messageCompat.to_uid!!)
            val ms = createMessage(messageCompat)
            var unread = if (msgUid.toInt() < 1000) {
                true
            } else {
                !(messageCompat.unread != 1)
            }

            if (unread) {
                if (ms?.data?.data_type == DataType.GIRL_DYNAMIC_UPDATE.value) {
                    unread = false
                }

                if (messageCompat.uid == Login.getUid()) {
                    unread = false
                }

                if (ms?.data?.data_type == DataType.ROOM_AT.value) {
                    if (ms.data?.direct == Direct.RIGHT.value) {
                        unread = false
                    }
                }

                if (ms?.data?.data_type == DataType.VIDEO_CHAT_TIPS.value) {
                    if (ms.data?.direct == Direct.RIGHT.value) {
                        unread = false
                    }
                }

                if (ms?.data?.data_type == DataType.ACCOST_GIFT.value) {
                    unread = false
                }
                if (ms?.data?.data_type == DataType.CLICK_GIVE_TIP.value) {
                    unread = false
                }
            }
            var show = true
            if (ms?.data?.data_type == DataType.TIP.value) {
                show = false
            }
            if (ms?.data?.data_type == DataType.CLICK_GIVE_TIP.value) {
                show = false
            }

            if (ms?.data?.data_type == DataType.AUTO_REPLY_REFUSE.value) {
                UploadActionUtils.addAction(
                    "chat:refuse_video_auto_reply#" + ms.uid,
                    "拒接系统视频-系统自动回复文案",
                    "browse"
                )
            }

            if (show) {
                updateChatList(msgUid, messageCompat)
                val ac: Activity? = MyApplication.getInstance().topActivityStance
                if (ac is ChatActivity) {
                    if (ac.identify != msgUid) {
                        if (unread) {
                            updateUnread(msgUid)
                        }
                        push(messageCompat)
                    } else {
                        val giftItem =
                            if (ms?.data?.data_type == DataType.GIFT.value) {
                                if (messageCompat.data == null) null
                                else getGiftItem(JSONObject(messageCompat.data))
                            } else if (ms?.data?.data_type == DataType.ACCOST_GIFT.value) {
                                GiftList.GiftItem().apply {
                                    effect_pic = ms.data?.effect_pic
                                    effect_audio = ms.data?.effect_audio
                                    effect_length = ms.data?.effect_length?.toLongOrNull() ?: 0
                                    need_small_screen = true
                                }
                            } else {
                                null
                            }
                        val coinLog: Coin_log? = getCoinLog(ms?.data?.coin_log, Login.getUid())
                        setMessageAction(MessageAction(giftItem = giftItem, coinLog = coinLog))
                        newMsgData.postValue(messageCompat)
                    }
                } else {
                    if (unread) {
                        updateUnread(msgUid)
                    }
                    push(messageCompat)
                }
            }
        }
    }

    fun getPushMessage(): LiveData<Message> {
        return pushMessageData
    }

    fun push(messageCompat: MessageCompat) {
        if (messageCompat.uid != Login.getUid() && messageCompat.push == 1) {
            val nickname = messageCompat.nickname ?: ""
            val avatar = messageCompat.avatar ?: ""
            val toNickname = messageCompat.to_nickname ?: ""
            val toAvatar = messageCompat.to_avatar ?: ""
            pushMessageData.postValue(
                Message(
                    messageCompat.chat_text_id,
                    messageCompat.uid,
                    nickname,
                    avatar,
                    messageCompat.to_uid,
                    toNickname,
                    toAvatar,
                    messageCompat.created_at_ms,
                    messageCompat.staff_nickname,
                    messageCompat.state,
                    messageCompat.push,
                    JSONUtil.fromJSON(messageCompat.data, MessageData::class.java)
                )
            )
        }
    }

    fun push(message: Message) {
        val ac: Activity? = MyApplication.getInstance().topActivityStance
        if (ac is ChatActivity) {
            if (ac.identify != message.uid && message.uid != Login.getUid() && message.push == 1) {
                pushMessageData.postValue(message)
            }
        } else {
            if (message.uid != Login.getUid() && message.push == 1) {
                pushMessageData.postValue(message)
            }
        }
    }

    fun addFailedMessageToDb(
        text: String,
        uid: Int,
        toNickname: String,
        toAvatar: String
    ) {
        val messageData = MessageData()
        messageData.data_type = DataType.TEXT.value
        messageData.content = text
        messageData.direct = "right"

        val json = JSONUtil.toJSON(messageData)
        val messageEntity = createSendingMessageEntity(uid.toString(), json)
        messageEntity.toNickname = toNickname
        messageEntity.toAvatar = toAvatar
        messageEntity.state = MessageState.FAILURE
        val messageCompat = createMessageCompat(messageEntity)
        insert(messageCompat)

        updateChatList(uid.toString(), messageCompat)
    }

    fun addFailedVideoMessageToDb(
        coverFilename: String,
        filename: String,
        length: String,
        uid: String,
        toNickname: String,
        toAvatar: String
    ) {
        val messageData = MessageData()
        messageData.data_type = DataType.VIDEO.value
        messageData.direct = "right"
        messageData.cover = coverFilename
        messageData.filename = filename
        messageData.length = length
        messageData.duration = length

        val json = JSONUtil.toJSON(messageData)
        val messageEntity = createSendingMessageEntity(uid, json)
        messageEntity.toNickname = toNickname
        messageEntity.toAvatar = toAvatar
        messageEntity.state = MessageState.FAILURE

        val messageCompat = createMessageCompat(messageEntity)
        insert(messageCompat)

        updateChatList(uid, messageCompat)
    }

    fun addFailedPicMessageToDb(
        filename: String,
        uid: String,
        toNickname: String,
        toAvatar: String
    ) {
        val messageData = MessageData()
        messageData.data_type = DataType.PICTURE.value
        messageData.direct = "right"
        messageData.filename = filename
        messageData.thumbnail_file = getPicUrl(filename)

        val json = JSONUtil.toJSON(messageData)
        val messageEntity = createSendingMessageEntity(uid, json)
        messageEntity.toNickname = toNickname
        messageEntity.toAvatar = toAvatar
        messageEntity.state = MessageState.FAILURE
        val messageCompat = createMessageCompat(messageEntity)
        insert(messageCompat)

        updateChatList(uid, messageCompat)
    }

    fun setMessageAction(action: MessageAction?) {
        messageActionData.postValue(action)
    }

    fun getMessageAction(): LiveData<MessageAction> {
        return messageActionData
    }

    private fun getMessageCompatByJson(json: String): MessageCompat? {
        return try {
            JSONUtil.fromJSON(json, MessageCompat::class.java)
        } catch (ignore: Exception) {
            null
        }
    }

    fun getTipMessageByJson(json: JSONObject): Message? {
        return try {
            val messageData = JSONUtil.fromJSON(json.optString("data"), MessageData::class.java)
            val uid = json.optString("uid")
            val lastMessage = getLastMessageNoTip(uid)
            if (lastMessage != null) {
                messageData.id = lastMessage.chatTextId
            }
            messageData.data_type = DataType.TIP.value
            Message(
                json.optString("msg_id"),
                json.optString("uid"),
                "",
                "",
                "",
                "",
                "",
                json.optString("created_at_ms").toLong(),
                "",
                MessageState.NORMAL,
                0,
                messageData
            )
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            null
        }
    }

    fun getErrorMessage(error: String, createTime: Long): Message {
        val messageData = MessageData()
        messageData.data_type = DataType.ERROR.value
        messageData.content = error
        return Message(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            createTime,
            "",
            MessageState.NORMAL,
            0,
            messageData
        )
    }

    private fun getMsgUid(uid: String, toUid: String): String {
        return if (Login.getUid() == uid) {
            toUid
        } else uid
    }

    private fun insert(message: MessageCompat?) {
        AppExecutors.workThread().execute {
            if (message != null) {
                val jsonString =
                    if (message.data != null) {
                        val messageData = setPicMessageSize(getMessageData(message.data!!))
                        if (messageData != null) {
                            messageData.direct = messageData.direct ?: getMessageDirect(message.uid!!)
                        }
                        (if (messageData != null) JSONUtil.toJSON(messageData) else "") ?: ""
                    } else {
                        ""
                    }
                val messageEntity = MessageEntity(jsonString)
                messageEntity.chatTextId = message.chat_text_id
                messageEntity.msgUid = getMsgUid(message.uid!!, message.to_uid!!)
                messageEntity.uid = message.uid
                messageEntity.toUid = message.to_uid
                messageEntity.createdAtMs = message.created_at_ms
                messageEntity.staffNickname = message.staff_nickname
                messageEntity.nickname = message.nickname ?: ""
                messageEntity.toNickname = message.to_nickname ?: ""
                messageEntity.avatar = message.avatar ?: ""
                messageEntity.toAvatar = message.to_avatar ?: ""
                messageEntity.state = message.state
                AppExecutors.diskIO().execute {
                    messageDao().insert(messageEntity)
                }
            }
        }
    }

    fun insertMessageCompat(message: MessageCompat?) {
        insert(message)
        updateChatList(getMsgUid(message?.uid!!, message.to_uid!!), message)
    }

    private fun setPicMessageSize(data: MessageData?): MessageData? {
        if (data == null) {
            return null
        }
        if ((data.data_type == DataType.PICTURE.value
                    || data.data_type == DataType.PRIVATE_PHOTO.value
                    || data.data_type == DataType.PRIVATE_VIDEO.value
                    || data.data_type == DataType.VIDEO.value)
        ) {
            if (((data.width == null || data.height == null || data.width == 0) || data.height == 0)
            ) {
                val filename =
                    if (data.data_type == DataType.PICTURE.value
                        || data.data_type == DataType.PRIVATE_PHOTO.value
                    ) {
                        data.filename
                    } else if (data.data_type == DataType.VIDEO.value) {
                        data.cover
                    } else if (data.data_type == DataType.PRIVATE_VIDEO.value) {
                        data.cover_filename
                    } else {
                        data.filename
                    }
                val imageOptions = ImageLoader.Builder()
                    .url(OtherUtils.getFileUrl(filename))
                    .build()
                try {
                    val bitmap = ImageLoaderUtil.getInstance().loadImageSync(
                        MyApplication.applicationContext,
                        imageOptions
                    )
                    data.width = bitmap.width
                    data.height = bitmap.height
                } catch (ignore: Exception) {
                    data.width = 0
                    data.height = 0
                }
            }
        }
        return data
    }

    private fun updateChatList(uid: String, message: MessageCompat) {
        AppExecutors.diskIO().execute({
            val chatEntity = chatDao().findByUid(uid)
            Log.d("会话信息", "$chatEntity $message ${chatEntity?.nickname}")
            var chatRelationType = 1
            if (message.data != null) {
                val messageData = getMessageData(message.data!!)
                if (messageData != null) {
                    if (messageData.data_type == DataType.TIP.value
                        || messageData.data_type == DataType.CLICK_GIVE_TIP.value
                    ) {
                        return@execute
                    }
                    if (messageData.chat_relation_type != 0) {
                        chatRelationType = messageData.chat_relation_type
                    }
                }
            }
            if (chatEntity != null) {
                if (chatEntity.updatedAt == message.created_at_ms) {
                    return@execute
                }
                chatEntity.uid = uid
                val nickname = if (Login.getUid() == message.uid) message.to_nickname else message.nickname
                if (nickname != null) {
                    if (nickname.isNotEmpty() && nickname != Login.getNickname()) {
                        chatEntity.nickname = nickname
                    }
                }
                val avatar = if (Login.getUid() == message.uid) message.to_avatar else message.avatar
                if (avatar != null) {
                    if (avatar.isNotEmpty() && avatar != Login.getAvatar()) {
                        chatEntity.avatar = avatar
                    }
                }
                chatEntity.lastTime = message.created_at_ms
                chatEntity.updatedAt = message.created_at_ms
                chatEntity.chatRelationType = chatRelationType
                chatEntity.data = message.data ?: ""

                chatDao().update(chatEntity)
            } else {
                val inChatEntity = ChatEntity(message.data ?: "")
                inChatEntity.uid = uid
                inChatEntity.nickname = (if (Login.getUid() == message.uid) message.to_nickname else message.nickname) ?: ""
                inChatEntity.avatar = (if (Login.getUid() == message.uid) message.to_avatar else message.avatar) ?: ""
                inChatEntity.chatType =
                    if (inChatEntity.chatType == "") "user" else inChatEntity.chatType
                inChatEntity.lastTime = message.created_at_ms
                inChatEntity.updatedAt = message.created_at_ms
                inChatEntity.chatRelationType = chatRelationType

                chatDao().insert(inChatEntity)
            }
        })
    }

    private fun clearChatContent(uid: String) {
        val chatEntity = chatDao().findByUid(uid)
        if (chatEntity != null) {
            chatEntity.data = ""
            chatDao().update(chatEntity)
        }
    }

    private fun updateUnread(uid: String) {
        val unreadValue = unreadDao().findByUid(uid)
        unreadDao().insert(UnreadEntity(uid, unreadValue + 1))
    }

    fun loadMessagesByUid(uid: String, page: Int): LiveData<List<Message>> {
        return loadFromDb(uid, page)
    }

    private fun loadFromDb(uid: String, page: Int): LiveData<List<Message>> {
        val result = MediatorLiveData<List<Message>>()
        val source = messageDao().loadAllByUid(uid, page, RongCloudHelper.MESSAGE_PAGE_SIZE)
        result.addSource(
            source
        ) { messages ->
            AppExecutors.workThread().execute {
                val ms: ArrayList<Message> = ArrayList()
                for (m in messages) {
                    val message = Message(
                        m.chatTextId,
                        m.uid,
                        m.nickname,
                        m.avatar,
                        m.toUid,
                        m.toNickname,
                        m.toAvatar,
                        m.createdAtMs,
                        m.staffNickname,
                        m.state,
                        0,
                        getMessageData(m.data)
                    )
                    ms.add(message)
                }
                var i = 0
                while (i < ms.size) {
                    if (ms[i].data?.direct == null) {
                        ms[i].data?.direct = getMessageDirect(ms[i].uid)
                    }
                    setShowAvatar(ms, i, i - 1)
                    i++
                }

                result.postValue(ms)
            }
        }
        return result
    }

    private fun setShowAvatar(ms: List<Message>, i: Int, j: Int) {
        if (i == 0) {
            ms[i].data?.showAvatar = true
        } else {
            val difference = (ms[i].created_at_ms - ms[j].created_at_ms)
            ms[j].data?.showAvatar =
                if (ms[j].data?.direct != ms[i].data?.direct) {
                    true
                } else if (isMiddle(ms[i].data?.data_type)) {
                    true
                } else difference > 3 * 60 * 1000
        }

        if (ms.lastIndex == i) {
            if (i == j + 1) {
                ms[i].data?.showAvatar = true
            }
        }
    }

    private fun upAvatarSet(ms: List<Message>, i: Int, j: Int) {
        if (isMiddle(ms[i].data?.data_type)) {
            ms[j].data?.showAvatar = true
            if (j == 0) {
                return
            }
            upAvatarSet(ms, j, j - 1)
        }
    }

    private fun isMiddle(data_type: String?): Boolean {
        return (data_type == DataType.TIP.value
                || data_type == DataType.SUPER_TIP.value
                ||  data_type == DataType.GIRL_DYNAMIC_UPDATE.value
                || data_type == DataType.ACCOST_GIFT.value)
    }

    private fun getMessageDirect(uid: String): String {
        return if (uid == Login.getUid()) {
            Direct.RIGHT.value
        } else Direct.LEFT.value
    }

    fun getMessageData(json: String): MessageData? {
        var messageData: MessageData? = null
        try {
            messageData = JSONUtil.fromJSON(json,MessageData::class.java)
        } catch (e: Exception) {
            Log.e("zlj",e.message.toString())
            e.printStackTrace()
        }
        return messageData
    }

    fun loadMoreMessage(uid: String, loadFinish: (() -> Unit)? = null) {
        AppExecutors.diskIO().execute({
            val lastMessage = messageDao().findFirstNormalMessageByUid(uid)
            val url = ApiUtils.getMessageList("&uid=" + uid + "&" + "all=1" + "&chat_text_id=" + lastMessage?.chatTextId)
            val messageRequest = JsonObjectRequest(
                url, null, { response ->
                    var responseData: JSONObject? = null
                    run {
                        responseData = response.optJSONObject("data") ?: run {
                            loadFinish?.invoke()
                            return@JsonObjectRequest
                        }
                    }
                    saveToDb(
                        JSONUtil.fromJson2List(
                            responseData?.optString(
                                "list"
                            ), MessageCompat::class.java
                        )
                    )
                    loadFinish?.invoke()
                }, { loadFinish?.invoke() }
            )
            messageRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
            MySingleton.getInstance().addToRequestQueue(messageRequest)
        })
    }

    private fun saveToDb(messages: List<MessageCompat>?) {
        AppExecutors.diskIO().execute {
            if (messages != null) {
                for (message in messages) {
                    if (messageDao().findMessageByMsgId(message.chat_text_id) == null) {
                        val jsonString =
                            if (message.data != null) {
                                val messageData = setPicMessageSize(getMessageData(message.data!!))
                                if (messageData != null) {
                                    messageData.direct = messageData.direct ?: getMessageDirect(message.uid!!)
                                }
                                (if (messageData != null) JSONUtil.toJSON(messageData) else "") ?: ""
                            } else {
                                ""
                            }
                        val messageEntity = MessageEntity(jsonString)
                        messageEntity.chatTextId = message.chat_text_id
                        messageEntity.msgUid = getMsgUid(message.uid!!, message.to_uid!!)
                        messageEntity.uid = message.uid
                        messageEntity.toUid = message.to_uid
                        messageEntity.createdAtMs = message.created_at_ms
                        messageEntity.staffNickname = message.staff_nickname
                        messageEntity.nickname = message.nickname ?: ""
                        messageEntity.toNickname = message.to_nickname ?: ""
                        messageEntity.avatar = message.avatar ?: ""
                        messageEntity.toAvatar = message.to_avatar  ?: ""
                        messageEntity.state = MessageState.NORMAL
                        messageDao().insert(messageEntity)
                    }
                }
            }
        }
    }

    fun sendText(
        uid: String,
        content: String,
        rMessage: io.rong.imlib.model.Message
    ) {
        val obj = JSONObject()
        obj.put("text", content)
        obj.put("localEmMsgId", (rMessage.content as CustomMessage).localMsgId)
        val param = mapOf(
            "type" to DataType.TEXT.value,
            "to_id" to uid,
            "source" to "create_in",
            "data" to obj.toString()
        )
        sendMessageRequestToApiServer(param,rMessage)
    }

    internal fun sendMessageRequestToApiServer(
        params: Map<String, String>,
        rMessage: io.rong.imlib.model.Message? = null) {
        RetrofitManager.getService(BaituApiService::class.java)?.let { service ->
            service.sendUserMessage(params)?.let { observer ->
                RetrofitManager.performRequest(
                    observable = observer,
                    observer = SendMessageRequestSubscriber(rMessage, rMessage),
                    callBackOnUiThread = true,
                    lifecycleEvent = Lifecycle.Event.ON_DESTROY
                )
            }
        }
    }

    fun sendSayHelloPhoto(
        uid: String,
        path: String,
        width: Int,
        height: Int,
        emMessage: io.rong.imlib.model.Message
    ) {
        val obj = JSONObject()
        obj.put("file", OtherUtils.getFileUrl(path))
        obj.put("thumbnail_file", OtherUtils.getFileUrl(path))
        obj.put("filename", OtherUtils.getFileUrl(path))
        obj.put("width", width)
        obj.put("height", height)
        obj.put("localEmMsgId", (emMessage.content as CustomMessage).localMsgId)
        val param = mapOf(
            "type" to DataType.PICTURE.value,
            "to_id" to uid,
            "source" to "create_in",
            "data" to obj.toString()
        )

        sendMessageRequestToApiServer(param,emMessage)
    }

    fun sendEmotion(uid: Int, emotion: EmotionList.Data.DataList, emMessage: io.rong.imlib.model.Message): Unit? {
        if (ActivityList.getTopActivity() == null) return null
        val obj = JSONObject()
        obj.put("name", emotion.name)
        obj.put("icon", emotion.icon)
        obj.put("filename", emotion.file)
        obj.put("localEmMsgId", (emMessage.content as CustomMessage).localMsgId)
        val param = mapOf(
            "type" to DataType.EMOTION.value,
            "to_id" to uid.toString(),
            "source" to "create_in",
            "data" to obj.toString()
        )
        sendMessageRequestToApiServer(param,emMessage)
        return Unit
    }

    fun sendGifFace(
        uid: String,
        gif_id: String,
        filename: String,
        emMessage: io.rong.imlib.model.Message
    ) {
        val obj = JSONObject()
        obj.put("filename", filename)
        obj.put("gif_id", gif_id)
        obj.put("localEmMsgId", (emMessage.content as CustomMessage).localMsgId)
        val param = mapOf(
            "type" to DataType.GIF_FACE.value,
            "to_id" to uid,
            "source" to "create_in",
            "data" to obj.toString()
        )
        sendMessageRequestToApiServer(param,emMessage)
    }

    fun sendPhoto(
        uid: String, filename: String,
        width: Int, height: Int,emMessage: io.rong.imlib.model.Message) {
        var file = File(filename)
        UploadFileUtil.newUploadTask()
            .addFile(file)
            .start(SendPhotoCallback(filename,width,height,emMessage,uid,this))
    }

    fun sendVideo(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message, Message>>,
        id: String,
        cover_filename: String,
        length: String,
        filename: String,
        width: Int,
        height: Int,
        emMessage: io.rong.imlib.model.Message
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.PRIVATE_VIDEO.value)
        jsonObject.addProperty("direct", "right")
        jsonObject.addProperty("uid", uid)
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("is_seen", "0")
        jsonObject.addProperty("cover_filename", cover_filename)
        jsonObject.addProperty("length", length)
        jsonObject.addProperty("filename", filename)
        jsonObject.addProperty("width", width)
        jsonObject.addProperty("height", height)
        jsonObject.addProperty("localEmMsgId", (emMessage.content as CustomMessage).localMsgId)
        val data = JSONUtil.toJSON(jsonObject)
        val messageEntity = createSendingMessageEntity(uid, data)

        insertMessageEntity(messageEntity)
        val sendingMessage = createMessage(messageEntity)
        newMessage.value = sendingMessage

        val url = ApiUtils.getApiVideoSend("&to_uid=$uid&id=$id")
        requestGet(url, messageEntity, sendingMessage, updateMessage)
    }

    fun sendAudio(uid: String, path: String, duration: Long,emMessage: io.rong.imlib.model.Message) {
        var file = File(path)
        UploadFileUtil.newUploadTask()
            .addFile(file)
            .start(SendAudioUploadCallback(path,duration,emMessage,uid,this))
    }

    fun sendLocalPhoto(uid: String, path: String, width: Int, height: Int, emMessage: io.rong.imlib.model.Message) {
        // 图片大于2M时先压缩再上传
        try {
            var file = File(path)
            if (file.length() > 2 * 1024 * 1024) {
                val type = path.substring(path.lastIndexOf(".") + 1)
                val newPath = FileDirs.cacheDir.absolutePath + "/temp_chat_image" + System.currentTimeMillis() + "." + type
                ImageUtils.compressAndGenImage(path, newPath, 2000, false)
                file = File(newPath)
            }
            UploadFileUtil.newUploadTask()
                .addFile(file)
                .start(SendLocalPhotoUploadCallback(path,width,height,emMessage,uid,this))
        } catch (e : Exception) {
            e.printStackTrace()
            //上传图片服务异常
            RongCloudHelper.sendFailMessage(emMessage)
            LoggUtil.logDebug("upload error... ${e.message}")
        }
    }

    fun sendLocalVideo(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message, Message>>,
        path: String,
        coverPath: String,
        duration: String,
        width: Int,
        height: Int
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty(
            "data_type",
            DataType.VIDEO.value
        )
        jsonObject.addProperty("direct", "right")
        jsonObject.addProperty("duration", duration)
        jsonObject.addProperty("filename", path)
        jsonObject.addProperty("cover", coverPath)
        jsonObject.addProperty("length", duration)
        jsonObject.addProperty("path", path)
        jsonObject.addProperty("width", width)
        jsonObject.addProperty("height", height)
        val data = jsonObject.toString()
        val messageEntity = createSendingMessageEntity(uid, data)

        insertMessageEntity(messageEntity)
        val sendingMessage = createMessage(messageEntity)
        newMessage.value = sendingMessage

        UploadFileUtil.newUploadTask()
            .addFile(path)
            .start(SendLocalVideoUploadCallback(duration,this,coverPath,updateMessage,messageEntity,sendingMessage,uid))
    }

    internal fun uploadCover(path: String, callBack: ((String, Boolean) -> Unit)) {
        UploadFileUtil.newUploadTask()
            .addFile(path)
            .start(UploadCoverCallback(callBack))
    }

    fun sendGift(uid: String,
                 newMessage: MutableLiveData<Message>,
                 updateMessage: MutableLiveData<Pair<Message, Message>>,
                 gift: GiftList.GiftItem, sendType: Int) {
        RetrofitManager.getService(BaituApiService::class.java)?.let { service ->
            service.sendGiftCreate(uid, gift.id ?: "", sendType, 0, 0, "")?.let { observer ->
                RetrofitManager.performRequest(
                    observable = observer,
                    observer = SendGiftSubscriber(uid, this),
                    callBackOnUiThread = true,
                    lifecycleEvent = Lifecycle.Event.ON_DESTROY
                )
            }
        }
    }

    fun sendBagGift(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message, Message>>,
        gift: BagItemList.BagItem,
        number: Int
    ) {
        if ("-1".equals(gift.id, ignoreCase = true)) return
        if ("gift".equals(gift.type, ignoreCase = true)) {
            if ("room_bullet".equals(gift.item.effect, ignoreCase = true)) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_only_in_room))
                return
            }
            if ("broadcast_bullet".equals(gift.item.effect, ignoreCase = true)) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_only_in_room))
                return
            }

            if ("speaker".equals(gift.item.effect, ignoreCase = true)) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_only_in_room))
                return
            }
            if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString())) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.cannot_yourself))
                return
            }

            RetrofitManager.getService(BaituApiService::class.java)?.let { service ->
                service.sendGiftCreate(uid,
                    gift.type_id ?: "",0, number,0, CreateInType.CHAT_ACTIVITY.value,uid,"bag")
                    ?.let { observer ->
                    RetrofitManager.performRequest(
                        observable = observer,
                        observer = SendBagGiftSubscriber(uid, this),
                        callBackOnUiThread = true,
                        lifecycleEvent = Lifecycle.Event.ON_DESTROY
                    )
                }
            }
        } else if ("pack".equals(gift.type, ignoreCase = true)) {
            if (gift.item == null) return
            if (gift.item.item == null) return
            setMessageAction(MessageAction(bagItem = gift))
        }
    }

    fun demandGift(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message, Message>>,
        gift: GiftList.GiftItem
    ) {
        RetrofitManager.getService(BaituApiService::class.java)?.let { service ->
            service.damendGift("chat", gift.id ?: "", uid)
                ?.let { observer ->
                RetrofitManager.performRequest(
                    observable = observer,
                    observer = DemandGiftSubscriber(uid),
                    callBackOnUiThread = true,
                    lifecycleEvent = Lifecycle.Event.ON_DESTROY
                )
            }
        }
    }

    fun sendMessage(
        url: String,
        uid: String,
        data: String,
        success: ((JSONObject) -> Unit)? = null
    ) {
        // 1.创建发送中的消息实体
        val messageEntity = createSendingMessageEntity(uid, data)
        // 2.存储数据库
        insertMessageEntity(messageEntity)
        // 3.发送消息，更新消息
        requestGet(url, SendMessageCallback(success, this, messageEntity), { response ->
            if (response != null) {
                messageEntity.createdAtMs = response.s_t_ms
            }
            updateMessage(messageEntity)
        })

    }

    private fun getAudioUrl(path: String): String {
        return if (!path.startsWith("temp/chat/audio/")) {
            "temp/chat/audio/" + PreferenceManager.getInstance().userId + "/" + File(
                path
            ).name
        } else {
            path
        }
    }

    private fun getPicUrl(path: String): String {
        return if (!path.startsWith("temp/chat/picture/")) {
            "temp/chat/picture/" + PreferenceManager.getInstance().userId + "/" + File(path).name
        } else {
            path
        }
    }

    private fun getGiftItem(jsonObject: JSONObject): GiftList.GiftItem? {
        var giftItem: GiftList.GiftItem? = null
        try {
            giftItem = JSONUtil.fromJSON<GiftList.GiftItem>(
                jsonObject,
                GiftList.GiftItem::class.java
            )
        } catch (ignore: Exception) {
        }
        return giftItem
    }

    private fun getCoinLog(data: String?, key: String?): Coin_log? {
        var coinLog: Coin_log? = null
        if (data != null) {
            try {
                val jsonObject = JSONObject(data)
                if (jsonObject.has(key)) {
                    coinLog = JSONUtil.fromJSON(jsonObject.optString(key), Coin_log::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return coinLog
    }

    fun updateSuccessMessage(
        sendingMessage: Message,
        message: Message
    ): Pair<Message, Message> {
        // 替换消息并更新界面
        val targetMessage = createMessage(createSuccessMessageEntity(message))
        val coinLog = getCoinLog(targetMessage.data?.coin_log, Login.getUid())
        if (message.data?.data_type != DataType.GIFT.value) setMessageAction(MessageAction(coinLog = coinLog))
        return Pair(sendingMessage, targetMessage)
    }

    private fun createSuccessMessageEntity(message: Message): MessageEntity {
        val jsonString =
            if (message.data != null) {
                val messageData = setPicMessageSize(message.data)
                if (messageData != null) { messageData.direct = Direct.RIGHT.value }
                (if (messageData != null) JSONUtil.toJSON(messageData) else "") ?: ""
            } else {
                ""
            }

        val messageEntity = MessageEntity(jsonString)
        messageEntity.chatTextId = message.chat_text_id
        messageEntity.msgUid = getMsgUid(message.uid!!, message.to_uid!!)
        messageEntity.uid = message.uid
        messageEntity.toUid = message.to_uid
        messageEntity.createdAtMs = message.created_at_ms
        messageEntity.staffNickname = message.staff_nickname
        messageEntity.nickname = message.nickname
        messageEntity.toNickname = message.to_nickname
        messageEntity.avatar = message.avatar
        messageEntity.toAvatar = message.to_avatar
        messageEntity.state = MessageState.NORMAL
        return messageEntity
    }

    internal fun updateFailureMessage(
        sendingMessageEntity: MessageEntity,
        sendingMessage: Message
    ): Pair<Message, Message> {
        // 替换消息并更新界面
        val targetMessage = sendingMessage.copy()
        targetMessage.state = MessageState.FAILURE
        sendingMessageEntity.state = MessageState.FAILURE
        if (sendingMessageEntity.createdAtMs == 0L)
            sendingMessageEntity.createdAtMs = System.currentTimeMillis()
        return Pair(sendingMessage, targetMessage)
    }

    internal fun updateMessage(sendingMessageEntity: MessageEntity) {
        // 修改数据库,更新状态
        AppExecutors.diskIO().execute { messageDao().update(sendingMessageEntity) }

        // 更新聊天列表
        updateChatList(
            sendingMessageEntity.msgUid!!,
            createMessageCompat(sendingMessageEntity)
        )
    }

    internal fun deleteAndInsertMessage(
        sendingMessageEntity: MessageEntity,
        message: Message
    ) {

        // 替换消息, 处理比较耗时, 放在线程里操作,否则界面会卡
        AppExecutors.workThread().execute {
            val successMessageEntity = createSuccessMessageEntity(message)

            // 修改数据库,删除就的,插入新的
            AppExecutors.diskIO()
                .execute { delAndInsert(sendingMessageEntity, successMessageEntity) }

            updateChatList(
                successMessageEntity.msgUid!!,
                createMessageCompat(successMessageEntity)
            )
        }
    }

    private fun delAndInsert(
        sendingMessageEntity: MessageEntity,
        successMessageEntity: MessageEntity
    ) {
        messageDao().delete(sendingMessageEntity)
        messageDao().insert(successMessageEntity)
    }

    private fun createSendingMessageEntity(
        uid: String,
        data: String
    ): MessageEntity {
        return MessageEntity(data).apply {
            chatTextId = UUID.randomUUID().toString()
            localMsgId = chatTextId
            msgUid = uid
            this.uid = Login.getUid()
            toUid = uid
            nickname = Login.getNickname()
            avatar = Login.getAvatar()
            toNickname = ""
            toAvatar = ""
            createdAtMs = System.currentTimeMillis()
            staffNickname = ""
            state = MessageState.SENDING
        }
    }

    private fun insertMessageEntity(messageEntity: MessageEntity) {

        AppExecutors.workThread().execute {
            // setPicMessageSize loads the image synchronously, so it runs off the UI thread
            val messageData = setPicMessageSize(getMessageData(messageEntity.data!!))
            if (messageData != null) { messageData.direct = (messageData.direct ?: getMessageDirect(messageEntity.uid!!)) }
            val jsonStr = if (messageData == null) null else JSONUtil.toJSON(messageData)
            messageEntity.data =  jsonStr ?: ""
            // 插入数据库
            AppExecutors.diskIO().execute {
                Log.d("insertMessageEntity", "$messageEntity ")
                messageDao().insert(messageEntity)
            }
        }


    }

    private fun createMessage(messageEntity: MessageEntity): Message {
        return Message(
            messageEntity.chatTextId,
            messageEntity.uid,
            messageEntity.nickname,
            messageEntity.avatar,
            messageEntity.toUid,
            messageEntity.toNickname,
            messageEntity.toAvatar,
            messageEntity.createdAtMs,
            messageEntity.staffNickname,
            messageEntity.state,
            0,
            getMessageData(messageEntity.data!!)
        )
    }

    private fun createMessage(messageCompat: MessageCompat?): Message? {
        if (messageCompat == null) {
            return null
        }
        return Message(
            messageCompat.chat_text_id,
            messageCompat.uid,
            messageCompat.nickname ?: "",
            messageCompat.avatar ?: "",
            messageCompat.to_uid,
            messageCompat.to_nickname ?: "",
            messageCompat.to_avatar ?: "",
            messageCompat.created_at_ms,
            messageCompat.staff_nickname,
            messageCompat.state,
            0,
            if (messageCompat.data == null) null else getMessageData(messageCompat.data!!)
        )
    }

    private fun createMessageCompat(messageEntity: MessageEntity): MessageCompat {
        return MessageCompat(
            messageEntity.chatTextId,
            messageEntity.uid,
            messageEntity.nickname,
            messageEntity.avatar,
            messageEntity.toUid,
            messageEntity.toNickname,
            messageEntity.toAvatar,
            messageEntity.createdAtMs,
            messageEntity.staffNickname,
            messageEntity.state,
            0,
            messageEntity.data
        )
    }

    fun sendTyping(uid: String) {
        val apiTyping = ApiUtils.getApiUserSend("&type=typing&to_uid=$uid&content=")
        requestGet(apiTyping)
    }

    fun delAllText(uid: String) {
        RongCloudHelper.clearChatHistory(uid)
    }

    fun delMessageService(message: Message) {
        if (message.state != MessageState.FAILURE) {
            val url = ApiUtils.getApiChatDelText("&chat_text_id=" + message.chat_text_id + "&to_uid=" + message.to_uid)
            requestGet(url, { delMessage(message) })
        } else {
            delMessage(message)
        }
    }

    fun delMessage(message: Message) {
        AppExecutors.diskIO().execute {
            val json = JSONUtil.toJSON(message.data)
            val messageEntity = MessageEntity(json)
            messageEntity.chatTextId = message.chat_text_id
            messageEntity.msgUid = if (Login.getUid() == message.uid) message.to_uid else message.uid
            messageEntity.uid = message.uid
            messageEntity.toUid = message.to_uid
            messageEntity.createdAtMs = message.created_at_ms
            messageEntity.staffNickname = message.staff_nickname
            messageEntity.state = message.state
            messageEntity.del = 1

            messageDao().update(messageEntity)
            getLastMessageNoTip(messageEntity.msgUid!!)?.let {
                // 更新聊天列表
                updateChatList(messageEntity.msgUid!!, createMessageCompat(it))
            } ?: clearChatContent(messageEntity.msgUid!!)
        }
    }

    private fun getLastMessageNoTip(uid: String): MessageEntity? {
        val lastMessage = getLastMessage(uid);
        lastMessage?.let {
            val message = createMessage(it)
            if (message.data?.data_type?.isNotEmpty() == true) {
                if (message.data?.data_type == DataType.TIP.value) {
                    return messageDao().findLastMessageByUidAndMsgId(uid,it!!.chatTextId)
                }
            }
        }
        return lastMessage
    }

    fun getLastMessage(uid: String): MessageEntity? {
        return messageDao().findLastMessageByUid(uid)
    }

    private fun requestGet(
        url: String?,
        sendingMessageEntity: MessageEntity,
        sendingMessage: Message? = null,
        updateMessage: MutableLiveData<Pair<Message, Message>>? = null,
        success: ((JSONObject) -> Unit)? = null
    ) {
        val successCallback = RequestGetSuccessCallback(success, updateMessage, sendingMessage, this, sendingMessageEntity)
        val errorCallback = RequestGetFailureCallback(updateMessage,sendingMessage, this, sendingMessageEntity)

        requestGet(url, successCallback,errorCallback)

    }

    internal fun requestPost(
        url: String?,
        sendingMessageEntity: MessageEntity,
        sendingMessage: Message,
        updateMessage: MutableLiveData<Pair<Message, Message>>,
        param: Map<String, String>,
        success: ((JSONObject) -> Unit)? = null
    ) {
        val messageRequest = NormalPostRequest(url,
            {

                val response = JSONObjectResponse.create(it,null)
                if (filterErrorMsg(response.err_code,response.err_msg)
                    || MySingleton.showErrorCode(
                        it,
                        CreateInType.CHAT_SEND_MESSAGE.value
                    )
                ) {
                    // 发送失败, 设置消息状态为FAILURE
                    sendingMessageEntity.createdAtMs = response.s_t_ms

                    updateMessage.value = updateFailureMessage(sendingMessageEntity, sendingMessage)

                    updateMessage(sendingMessageEntity)
                    return@NormalPostRequest
                }

                if (it.has("msg")) {
                    AppExecutors.workThread().execute {
                        val message = JSONUtil.fromJSON(it.optString("msg"), Message::class.java)
                        updateMessage.postValue(updateSuccessMessage(sendingMessage,message))
                        // 替换消息
                        deleteAndInsertMessage(sendingMessageEntity, message)
                    }
                    if (success != null) {
                        success(it)
                    }
                }
            }, {
                updateMessage.value = updateFailureMessage(sendingMessageEntity, sendingMessage)
                updateMessage(sendingMessageEntity)
            }, param)

        messageRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(messageRequest)
    }

    private fun requestGet(
        url: String?,
        success: ((JSONObject) -> Unit)? = null,
        err: ((JSONObjectResponse<*>?) -> Unit)? = null
    ) {
        val request = JsonObjectRequest(url, null, {
            var createInType = CreateInType.CHAT_SEND_MESSAGE.value
            if (url?.contains("gift-log/create") == true) {
                createInType = if (url.contains("sendType=1")) {
                    CreateInType.CHAT_GIVE_GIFT.value
                } else if (url.contains("sendType=2")) {
                    CreateInType.CHAT_ASK_GIFT_GIVE.value
                } else {
                    CreateInType.CHAT_AUTO_REPLY_GIVE_GIFT.value
                }
            }

            val response = JSONObjectResponse.create(it,null)
            if (filterErrorMsg(response.err_code,response.err_msg) || MySingleton.showErrorCode(it, createInType)) {
                err?.invoke(response)
            } else {
                success?.invoke(it)
                return@JsonObjectRequest
            }
        }, {
            err?.invoke(null)
        })
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun filterErrorMsg(errorCode: String?, errorMsg: String?): Boolean {
        if ("no_auth" == errorCode) {
            setMessageAction(MessageAction(errorMsg = errorMsg ?: "", errorCode = errorCode ?: ""))
            return true
        }

        return false
    }

    fun clean() {
        setMessageAction(null)
    }

    fun updateMessageByIdPrivatePhoto(msgId: String, isSeen: String, coinLog: Coin_log) {

        AppExecutors.diskIO().execute {

            val messageEntity = messageDao().findMessageByMsgId(msgId)

            if (messageEntity != null) {
                val messageData = getMessageData(messageEntity.data!!)

                if (messageData != null) {
                    messageData.is_seen = isSeen
                    messageData.coin_log =  JSONUtil.toJSON(coinLog)
                }
                messageEntity.data = JSONUtil.toJSON(messageData)

                messageDao().update(messageEntity)
            }
        }
    }

    fun readMessage(uid: String, chat_text_id: String) {
        requestGet(ApiUtils.getApiChatText("&to_uid=$uid&text_id=$chat_text_id"))
    }

}
