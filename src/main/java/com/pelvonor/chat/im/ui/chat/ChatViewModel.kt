/*
 * Holds the state of one open private chat: the peer uid, an in-memory message list, the draft,
 * tip messages and peer profile data exposed as LiveData. Each send method builds an IM message
 * and passes it through handleNewMessage, which appends or replaces a local bubble keyed by
 * localEmMsgId, then hands the message to MessageRepository. Because the instance registers itself
 * with RongCloudHelper in init, the send result and received-message callbacks return through
 * updateUI. updateUI swaps in the converted message or appends it, recomputes avatar flags and
 * posts to updateMessage or newMessage. Older history is paged through RongCloudHelper.getHistory,
 * anchored on the oldest loaded sdk message id.
 */
package com.pelvonor.chat.im.ui.chat

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.db.convert.EaseMobConvert
import com.pelvonor.chat.im.db.parse.DataParseFactory
import com.pelvonor.chat.im.db.parse.GiftParse
import com.pelvonor.chat.im.repository.ChatListRepository
import com.pelvonor.chat.im.repository.MessageRepository
import com.pelvonor.chat.im.repository.UserRepository
import com.pelvonor.chat.im.util.AbsentLiveData
import com.pelvonor.chat.im.vo.ChatInfo
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.im.vo.MessageAction
import com.pelvonor.chat.im.vo.Resource
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.model.Staff
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.BagItemList
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageCompat
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.ReceiverUser
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.IChatEvent
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.AppsFlyerUtils
import com.pelvonor.chat.utils.JSONUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.json.JSONObject

class ChatViewModel : ViewModel(), IRongCallback.ISendMessageCallback, IChatEvent {
    private val chatListRepository: ChatListRepository = ChatListRepository.getInstance()
    private val messageRepository: MessageRepository = MessageRepository.getInstance()
    private val userRepository: UserRepository = UserRepository.getInstance()

    /**
     * The registrations made here are undone in onCleared.
     */
    init {
        RongCloudHelper.addSendMessageCallback(this)
        RongCloudHelper.addChatEvent(this)
    }

    /**
     * Chronological list of the bubbles on screen, with index 0 the oldest. getListFirstMessageId
     * reads index 0 as the history anchor. The send, receive and delete paths and
     * MessageListHandler (which is given this ViewModel) all change this list.
     */
    var allMessageData: ArrayList<Message> = ArrayList()
    /**
     * This class never changes it; addNewMessage appends only once it is above 1.
     */
    var page: Int = 1

    private var hasMore: Boolean = true

    /**
     * preProcessing posts gift actions here through messageRepository.setMessageAction.
     */
    val messageAction: LiveData<MessageAction> = messageRepository.getMessageAction()

    /**
     * Backed by tipList; the same list instance is emitted again after every change.
     */
    private val tipMessageList = MutableLiveData<ArrayList<Message>>()
    private var tipList: ArrayList<Message> = arrayListOf()

    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    fun setMessage(message: Message) {
        tipList.add(message)
        tipMessageList.value = tipList
    }

    /**
     * Scans every tip and keeps the last one whose data id equals msgId, so at most one entry is
     * removed. The list is re-emitted even when nothing matched; an empty list emits nothing.
     */
    private fun delTipMessage(msgId: String) {
        if (tipList.size > 0) {
            var message: Message? = null
            for (m in tipList) {
                val data = m.getData()
                val tip_id = data?.id
                if (msgId == tip_id) {
                    message = m
                }
            }
            if (message != null) {
                tipList.remove(message)
            }
            tipMessageList.value = tipList
        }
    }

    /**
     * Peer uid that drives the chatInfo, staffInfo and coinInfo switchMaps.
     */
    private val _uid: MutableLiveData<String> = MutableLiveData()

    fun setUid(uid: String) {
        // Skipping an equal value keeps the switchMaps from fetching again for the same peer.
        if (_uid.value != uid) {
            _uid.value = uid
        }
    }

    fun getUid(): String {
        return _uid.value ?: ""
    }

    /**
     * Caches the draft last read by getDraft so that addDraft can skip an unchanged text. Example:
     * getDraft returns "hi"; addDraft("hi") writes nothing, while addDraft("") stores the cleared
     * draft.
     */
    private var _draft: String = ""
    fun getDraft(uid: String): String {
        _draft = chatListRepository.getDraft(uid)
        return _draft
    }

    fun addDraft(draft: String) {
        // The peer comes from _chatInfo, not _uid, so nothing is stored while its uid is still
        // empty.
        val peer = _chatInfo
        if (peer.uid.isNotEmpty() && _draft != draft) {
            val uid: String = peer.uid
            val avatar: String = peer.avatar ?: ""
            val nickname: String = peer.nickname ?: ""
            chatListRepository.addDraft(uid, avatar, nickname, draft)
        }
    }

    fun readChat() {
        _uid.value?.also { chatListRepository.readChat(it) }
    }

    /**
     * A list shorter than 20 items is treated as having no older page to fetch.
     */
    fun loadMore(itemCount: Int) {
        if(itemCount>= 20) {
            _uid.value?.also { getMessageListLiveData(it, true) }
        }
    }
    /**
     * Initial load with loadMore false. With an empty list the anchor is -1.
     */
    fun loadMessageData() {
        getMessageListLiveData(_uid.value.toString())
    }

    /**
     * The anchor is the sdk id of the oldest loaded message. MessageListHandler receives the
     * loadMore flag and this ViewModel to deliver the page.
     */
    private fun getMessageListLiveData(uid: String, loadMore: Boolean = false) {
        val sdk_mid = getListFirstMessageId()
        RongCloudHelper.getHistory(
            uid,
            sdk_mid,
            MessageListHandler(loadMore, this)
        )
    }
    /**
     * Fills in a missing direct from the sender uid, then decides each bubble's avatar from its
     * following neighbour. Example: A(left, 0 s), B(left, 60 s), C(right, 90 s). At i=1, A gets
     * false because the direction is the same, B is not a middle type and 60000 ≤ 180000. At i=2,
     * B gets true because left ≠ right. C is last, so it gets true.
     */
    fun handleShowAvatar(data: List<Message>) {
        val size = data.size - 1
        for (i in 0..size) {
            if (data[i].getData()?.direct == null) {
                data[i].getData()?.direct = (getMessageDirect(data[i].getUid()))
            }
            setShowAvatar(data, i, i - 1)
        }
    }

    /**
     * Messages from the logged-in uid go on the right and all others on the left.
     */
    private fun getMessageDirect(uid: String): String {
        val myUid = Login.getUid()
        return if (uid == myUid) Direct.RIGHT.value
        else Direct.LEFT.value
    }

    private fun setShowAvatar(data: List<Message>, index: Int, preIndex: Int) {
        // Index 0 is set true here, but it is recomputed when index 1 is processed.
        if (index == 0) {
            data[index].getData()?.showAvatar = (true)
        } else {

            // Gap in milliseconds; a gap of more than 3·60·1000 = 180000 ms (three minutes) forces
            // the avatar onto the earlier bubble.
            val timeStamp = data[index].getCreated_at_ms() - data[preIndex].getCreated_at_ms()
            data[preIndex].getData()?.showAvatar = (
                data[preIndex].getData()?.direct != data[index].getData()?.direct
                        || isMiddle(data[index].getData()?.data_type)
                        || timeStamp > 3 * 60 * 1000
            )
        }
        // preIndex is always index - 1 from handleShowAvatar, so this reduces to the last item,
        // which always shows its avatar, including a single-item list.
        if (data.lastIndex == index && index == preIndex + 1) {
            //最后一条
            data[index].getData()?.showAvatar = (true)
        }
    }

    /**
     * Centred, system-style types: a middle item that follows a bubble makes that bubble show its
     * avatar.
     */
    private fun isMiddle(dataType: String?): Boolean {
        //提示消息，超级提示消息，女生动态更新消息，搭讪礼物消息
        return (dataType == DataType.TIP.value || dataType == DataType.SUPER_TIP.value ||
                dataType == DataType.GIRL_DYNAMIC_UPDATE.value ||
                dataType == DataType.ACCOST_GIFT.value)
    }

    /**
     * An empty list throws at [0], and the exception is turned into -1; a null sdk id also gives
     * -1.
     */
    private fun getListFirstMessageId(): Int {
        return try {
            val item = allMessageData[0]
            item?.getSdk_msg_id() ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * On the first page the bubble is not added to allMessageData here.
     */
    fun addNewMessage(message: Message) {
        if (page > 1) {
            allMessageData.add(message)
        }
    }

    /**
     * Shows the text as a local TEXT bubble through handleNewMessage, then sends it to the server
     * over HTTP as an ACCOST-type user message. It does not go through messageRepository.
     */
    fun accost(accostMsgContent: String?, popId: String? = "") {
        if (!accostMsgContent.isNullOrEmpty()) {

            val message = io.rong.imlib.model.Message.obtain(
                _uid.value,
                Conversation.ConversationType.PRIVATE,
                CustomMessage.obtain(accostMsgContent)
            )

            LoggUtil.logDebug("sendTextMessage " + message.messageId + " " + message.sentTime)
            handleNewMessage(
                DataType.TEXT.value,
                message,
                AccostMessageUpdate(accostMsgContent, message)
            )
            // localEmMsgId is read after handleNewMessage, so it is the timestamp id assigned
            // there, which lets the server-side message be matched to the local bubble.
            val extraData = JSONObject()
            extraData.put("text", accostMsgContent)
            extraData.put("localEmMsgId", (message.content as CustomMessage).localMsgId)
            // TextUtils.isEmpty is true for both null and "", so pop_id is left out in either
            // case.
            if (!TextUtils.isEmpty(popId)) {
                extraData.put("pop_id", popId)
            }
            val params = mapOf(
                "type" to DataType.ACCOST.value,
                "to_id" to _uid.value.toString(),
                "source" to "create_in",
                "data" to extraData.toString()
            )
            // The ?.run and ?.let calls skip the request entirely when the service or the
            // observable is null.
            RetrofitManager.getService(BaituApiService::class.java)?.run {

                sendUserMessage(params)?.let { observable ->
                    RetrofitManager.performRequest(
                        observable,
                        object : Observer<BaseResponse<ReceiveData>> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: BaseResponse<ReceiveData>) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        },
                        true,
                        null,
                        Lifecycle.Event.ON_DESTROY
                    )
                }

            }
        }
    }

    /**
     * A non-null localMessage is reused, for example to resend. Its existing localMsgId lets
     * handleNewMessage find the old bubble and replace it instead of appending a new one.
     */
    fun sendText(text: String, localMessage: io.rong.imlib.model.Message? = null) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(text)
                )

            LoggUtil.logDebug("sendTextMessage " + message.messageId + " " + message.sentTime)
            handleNewMessage(DataType.TEXT.value, message, SendTextCallback(text, message))
            messageRepository.sendText(it, text, message)
        }
    }

    /**
     * Builds the local bubble for an outgoing message of the given type. The callback fills the
     * type-specific fields of messageData and rData. rData is then serialized into the
     * CustomMessage content, so that content becomes what is sent.
     */
    private fun handleNewMessage(
        type: String,
        rMessage: io.rong.imlib.model.Message,
        callBack: (MessageData, ReceiveData) -> Unit
    ) {
        val newMessage = Message()
        val messageData = MessageData()
        val rData = getReceiveData(type)
        // This must be read before the id is overwritten below. Otherwise the lookup would search
        // for the new timestamp and a resent bubble would never be found.
        val localMessageId = (rMessage.content as? CustomMessage)?.localMsgId ?: ""
        messageData.data_type = type
        // Outgoing messages are always drawn on the right with the logged-in user as creator.
        messageData.direct = Direct.RIGHT.value

        messageData.creatorUid = Login.getUid()
        messageData.uid = Login.getUid()

        newMessage.setUid(Login.getUid())
        newMessage.setAvatar(Login.getAvatar())
        newMessage.setNickname(Login.getNickname())
        newMessage.setTo_avatar(
            _chatInfo.avatar ?: ""
        )
        newMessage.setTo_nickname(
            _chatInfo.nickname ?: ""
        )
        newMessage.setTo_uid(_chatInfo.uid)
        // Pushes the peer's current nickname and avatar into the IM helper before the message is
        // sent.
        RongCloudHelper.updateUserInfo(
            newMessage.getTo_uid(),
            newMessage.getTo_nickname(),
            newMessage.getTo_avatar()
        )

        //生成等同于local_msg_id的id
        val msgTimeStamp = System.currentTimeMillis()
        (rMessage.content as? CustomMessage)?.localMsgId = msgTimeStamp.toString()
        messageData.localEmMsgId = (rMessage.content as? CustomMessage)?.localMsgId

        // The same millisecond value serves as localEmMsgId and as the creation time, so the next
        // send gets a different id unless two sends happen in the same millisecond.
        newMessage.setCreated_at_ms(msgTimeStamp)
        newMessage.setSdk_msg_id(rMessage.messageId)
        // Text starts as NORMAL; all other types show as SENDING until updateUI replaces them.
        newMessage.setState(
            if (type == DataType.TEXT.value) MessageState.NORMAL else MessageState.SENDING
        )

        callBack.invoke(messageData, rData)
        newMessage.setData(messageData)

        (rMessage.content as? CustomMessage)?.content = JSONUtil.toJSON(rData)

        // An entry with a null localEmMsgId compares as "-1".
        val oldMessage = allMessageData.firstOrNull {
            (it.getData()?.localEmMsgId ?: "-1") == localMessageId
        }
        if (oldMessage == null) {
            // Only the previous last bubble is adjusted, and only by direction; the time-gap and
            // middle-type rules apply when handleShowAvatar runs again.
            if (allMessageData.size > 0) {
                allMessageData.last().getData()?.showAvatar = (
                    allMessageData.last().getData()?.direct != newMessage.getData()?.direct
                )
            }
            allMessageData.add(newMessage)
            // postValue delivers on the main thread later, so observers may see the list already
            // changed by further calls.
            this.newMessage.postValue(newMessage)
        } else {
            LoggUtil.logDebug("sendTextMessage oldMessage: ${oldMessage.getState()} $localMessageId")
            // The replacement keeps the bubble's position in the list.
            val oldIndex = allMessageData.lastIndexOf(oldMessage)
            allMessageData[oldIndex] = newMessage
            this.updateMessage.postValue(Pair(oldMessage, newMessage))
        }
    }

    /**
     * Envelope with the logged-in user as sender and the _chatInfo peer as receiver; data starts
     * as an empty container for the send callback to fill.
     */
    private fun getReceiveData(type: String): ReceiveData {
        val rData = ReceiveData()
        rData.data = ReceiveData.Data()
        rData.type = type

        val rFrom = ReceiverUser()
        rFrom.uid = Login.getUid()
        rFrom.avatar = Login.getAvatar()
        rFrom.nickname = Login.getNickname()
        rData.from = rFrom

        val rTo = ReceiverUser()
        rTo.uid = _chatInfo.uid
        rTo.avatar = _chatInfo.avatar
        rTo.nickname = _chatInfo.nickname
        rData.to = rTo
        return rData
    }

    fun sendSayHelloPhoto(
        filename: String,
        width: Int,
        height: Int,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(filename)
                )
            handleNewMessage(
                DataType.PICTURE.value,
                message,
                SendSayHelloPhotoCallback(filename, width, height, message)
            )
            messageRepository.sendSayHelloPhoto(it, filename, width, height, message)
        }
    }

    fun sendEmotion(
        emotion: EmotionList.Data.DataList,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(emotion.name)
                )
            handleNewMessage(DataType.EMOTION.value, message, EmotionMessageUpdate(emotion, message))
            // it.toInt() throws NumberFormatException when the uid is not numeric.
            messageRepository.sendEmotion(it.toInt(), emotion, message)
        }
    }

    fun sendGifFace(
        gif_id: String,
        filename: String,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {

            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(filename)
                )
            handleNewMessage(
                DataType.GIF_FACE.value, message,
                SendGifFaceCallback(filename, message)
            )
            messageRepository.sendGifFace(it, gif_id, filename, message)
        }
    }

    fun sendAudio(path: String, duration: Long, localMessage: io.rong.imlib.model.Message? = null) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(path)
                )
            handleNewMessage(
                DataType.AUDIO.value,
                message,
                AudioMessageUpdate(path, duration, message)
            )
            messageRepository.sendAudio(it, path, duration, message)
        }
    }

    fun sendPhoto(
        filename: String,
        width: Int,
        height: Int,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(filename)
                )
            handleNewMessage(
                DataType.PICTURE.value,
                message,
                SendPhotoCallback(filename, width, height, message)
            )
            messageRepository.sendPhoto(it, filename, width, height, message)
        }
    }

    fun sendVideo(
        id: String,
        cover_filename: String,
        length: String,
        filename: String,
        width: Int,
        height: Int,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {
            val message = localMessage ?: io.rong.imlib.model.Message.obtain(
                it,
                Conversation.ConversationType.PRIVATE,
                CustomMessage.obtain(filename)
            )

            handleNewMessage(
                DataType.PRIVATE_VIDEO.value,
                message,
                SendVideoCallback(
                    filename,
                    cover_filename,
                    length,
                    width,
                    height,
                    message,
                )

            )
            // newMessage and updateMessage are handed over so the repository can post to them
            // directly after this call returns.
            messageRepository.sendVideo(
                it,
                newMessage,
                updateMessage,
                id,
                cover_filename,
                length,
                filename,
                width,
                height,
                message
            )
        }
    }

    fun sendLocalPhoto(
        filename: String,
        width: Int,
        height: Int,
        localMessage: io.rong.imlib.model.Message? = null
    ) {
        _uid.value?.also {
            val message =
                localMessage ?: io.rong.imlib.model.Message.obtain(
                    it,
                    Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(filename)
                )
            handleNewMessage(
                DataType.PICTURE.value,
                message,
                SendLocalPhotoCallback(filename, width, height, message)
            )
            messageRepository.sendLocalPhoto(it, filename, width, height, message)
        }
    }

    /**
     * No local bubble is created here; the repository drives newMessage and updateMessage itself.
     */
    fun sendLocalVideo(filename: String, cover: String, length: String, width: Int, height: Int) {
        _uid.value?.also {
            messageRepository.sendLocalVideo(
                it,
                newMessage,
                updateMessage,
                filename,
                cover,
                length,
                width,
                height
            )
        }
    }

    /**
     * As with sendLocalVideo, the repository posts the gift bubble through the passed LiveData.
     */
    fun sendGift(gift: GiftList.GiftItem, sendType: Int) {
        _uid.value?.also {
            messageRepository.sendGift(it, newMessage, updateMessage, gift, sendType)
        }
    }

    fun sendBagGift(bag: BagItemList.BagItem, number: Int) {
        _uid.value?.also {
            messageRepository.sendBagGift(it, newMessage, updateMessage, bag, number)
        }
    }

    fun demandGift(gift: GiftList.GiftItem) {
        _uid.value?.also {
            messageRepository.demandGift(it, newMessage, updateMessage, gift)
        }
    }

    fun sendTyping() {
        _uid.value?.also {
            messageRepository.sendTyping(it)
        }
    }

    /**
     * The local list is cleared even when no peer uid is set; the stored messages are deleted only
     * when there is one.
     */
    fun delAllText() {
        allMessageData.clear()
        _uid.value?.also { messageRepository.delAllText(it) }
    }

    /**
     * Removes the bubble locally before the SDK deletion finishes; DelMessageCallback reports the
     * outcome to callback. The matching tip is found by chat_text_id.
     */
    fun delMessage(message: Message, callback: ((Boolean) -> Unit)? = null) {
        allMessageData.remove(message)
        RongCloudHelper.deleteMessage(message.getSdk_msg_id(), DelMessageCallback(callback))
        delTipMessage(message.getChat_text_id())
    }

    /**
     * Posted when a bubble is appended; updateMessage carries the (old, new) pair when one is
     * replaced in place.
     */
    val newMessage: MutableLiveData<Message> = MutableLiveData()
    val newMsgHintData: MutableLiveData<MessageCompat> = messageRepository.newMsgData

    val updateMessage: MutableLiveData<Pair<Message, Message>> = MutableLiveData<Pair<Message, Message>>()

    val messages = MediatorLiveData<List<Message>>()

    /**
     * Fetches only while observed, as switchMap does. A null uid yields AbsentLiveData; otherwise
     * each Resource from getChatInfo is mapped through ChatInfoUpdate built with this ViewModel
     * and the uid.
     */
    val chatInfo = _uid.switchMap<String, Resource<*>> { it: String? ->
        if (it == null) {
            AbsentLiveData.create<Resource<*>>()
        } else {

            userRepository.getChatInfo(it).map(ChatInfoUpdate(this, it)::apply)

        }
    }
    /**
     * getStaffInfo takes no uid, so the uid only decides between AbsentLiveData and the fetch, and
     * each change of uid starts a new fetch.
     */
    val staffInfo: LiveData<Resource<*>> =
        Transformations.switchMap(_uid) { uid: String? ->
            if (uid == null) {
                AbsentLiveData.create<Resource<*>>()
            }else{
                Transformations.map(userRepository.getStaffInfo(), StaffInfoUpdate(this)::apply)
            }
        }


    /**
     * Same null gating as chatInfo; each emitted Resource passes through ResourceIdentityFunction.
     */
    val coinInfo = _uid.switchMap<String, Resource<*>> { it: String? ->
        if (it == null) {
            AbsentLiveData.create<Resource<*>>()
        } else {

            userRepository.getCoinInfo(it).map(ResourceIdentityFunction()::apply)

        }
    }

    /**
     * Peer profile read by addDraft, handleNewMessage and getReceiveData, and passed to
     * fetchBGInfoFromNetwork; until it is replaced it holds ChatInfo.create().
     */
    var _chatInfo = ChatInfo.create()

    var _staffInfo = Staff()
    val _fav = MutableLiveData<Int>()
    /**
     * Falls back to 0 while no value has been set.
     */
    fun getFav(): Int = _fav.value ?: 0

    fun setFav(value: Int) {
        _fav.value = value
    }

    val _black = MutableLiveData<Int>()
    fun getBlack(): Int = _black.value ?: 0

    fun setBlack(value: Int) {
        _black.value = value
    }

    var favLive = MutableLiveData<Int>()
    var blackLive = MutableLiveData<Int>()
    /**
     * The repository receives both _fav and favLive and decides which of them to update; nothing
     * happens without a peer uid.
     */
    fun fav() {
        _uid.value?.also {
            userRepository.fav(it, _fav, favLive)
        }
    }
    var bg =  MutableLiveData<String>()
    fun getBG() {
        _uid.value?.also {
            userRepository.fetchBGInfoFromNetwork(it, _chatInfo,  bg)
        }
    }

    /**
     * Same pattern as fav, using _black and blackLive.
     */
    fun black() {
        _uid.value?.also {
            userRepository.black(it, _black, blackLive)
        }
    }


    var myVipLevel = MutableLiveData<String>()
    fun fetchMyVipLevel() {
        // Queries the logged-in user's own VIP level, not the peer's.
        userRepository.fetchMyVipStateFromNetwork(Login.getUid(), myVipLevel)
    }
    var onlineStatus = MutableLiveData<Int>()
    fun fetchOnlineStatus() {
        // getUid() returns "" when no peer is set, and that empty uid is still passed to the
        // repository.
        userRepository.fetchOnlineStatusFromNetwork(getUid(), onlineStatus)
    }

    /**
     * Looks up the stored SDK message by its sdk id; RepeatMessageHandler gets the bubble and this
     * ViewModel to continue.
     */
    fun repeatMessage(message: Message) {

        RongCloudHelper.getMessageByID(
            message.getSdk_msg_id(),
            RepeatMessageHandler(message, this)
        )

    }

    /**
     * Returns the stored staff id only when isStaffSer equals "1", otherwise "".
     */
    private fun getStaffId(): String {
        var staffId = ""
        if (PreferenceManager.getInstance().isStaffSer == "1") {
            staffId = PreferenceManager.getInstance().staffId
        }
        return staffId
    }

    fun cleanLiveDate() {

        messageRepository.clean()
    }

    fun readMessage(chat_text_id: String) {
        _uid.value?.also { messageRepository.readMessage(it, chat_text_id) }
    }


    fun updateNickNameAndAvatar(uid: String, nickname: String, avatar: String) {
        chatListRepository.updateNickNameAndAvatar(uid, nickname, avatar)
    }

    /**
     * Only CustomMessage content is parsed. DataParseFactory picks a parser from the content, and
     * only GiftParse results are acted on: a GiftItem and a Coin_log are built from the parsed
     * model and posted as a MessageAction.
     */
    private fun preProcessing(message: io.rong.imlib.model.Message) {

        if (message.content is CustomMessage) {

            val content = if (message.content is CustomMessage) {
                (message.content as CustomMessage).content ?: ""
            } else if (message.content is SilentMessage) {
                (message.content as SilentMessage).content ?: ""
            } else ""

            val parse = DataParseFactory.getParseHandler(content)
            if (parse is GiftParse) {
                //礼物消息单独处理
                val giftBean = parse.parseJsonData(content)
                val gift = giftBean.extraModel?.giftModel
                val coin = giftBean.extraModel?.coinModel

                val giftItem = GiftList.GiftItem();
                giftItem.effect_audio = gift?.effectAudio
                // Numeric strings that are missing or unparsable become 0 instead of throwing.
                giftItem.effect_length = gift?.effectLength?.toLongOrNull() ?: 0
                giftItem.effect_pic = gift?.effectPic
                giftItem.video_effect_1080p = gift?.video_effect_1080p
                giftItem.video_effect_540p = gift?.video_effect_540p
                giftItem.id = gift?.id
                giftItem.name = gift?.name
                giftItem.filename = gift?.filename
                giftItem.number = gift?.number?.toInt() ?: 0
                giftItem.need_small_screen = false

                val coinLog = Coin_log()
                // The balances are read from the receiver side ("to") of the coin model.
                coinLog.setHas_money(coin?.to?.has_money?.toLongOrNull() ?: 0)
                coinLog.setSys_money(coin?.to?.has_sys_money?.toLongOrNull() ?: 0)

                messageRepository.setMessageAction(MessageAction(giftItem = giftItem, coinLog = coinLog))
            }

        }
    }

    /**
     * messageStatus 0 marks the converted message as FAILURE; any other value keeps the converted
     * state. Each call recomputes avatar flags over the whole list.
     */
    private fun updateUI(message: io.rong.imlib.model.Message, messageStatus: Int = 1) {
        val messageUpdate = EaseMobConvert().convert(message)

        if (messageStatus == 0) {
            messageUpdate.setState(MessageState.FAILURE)
        }

        LoggUtil.logDebug("sendTextMessage messageUpdate: ${messageUpdate.getState()} ${messageUpdate.getData()?.localEmMsgId}")

        // The defaults differ ("-1" vs "-2") so that two messages without a localEmMsgId never
        // match each other. Example: a received message with a null id is appended rather than
        // replacing a local bubble that also has no id.
        val oldMessage =
            allMessageData.firstOrNull {
                (it.getData()?.localEmMsgId ?: "-1") ==
                        (messageUpdate.getData()?.localEmMsgId ?: "-2")
            }

        if (oldMessage != null) {
            LoggUtil.logDebug("sendTextMessage oldMessage: ${oldMessage.getState()} ${oldMessage.getData()?.localEmMsgId}")
            val oldIndex = allMessageData.lastIndexOf(oldMessage)
            allMessageData[oldIndex] = messageUpdate
            handleShowAvatar(allMessageData)
            updateMessage.postValue(Pair(oldMessage, messageUpdate))

        } else {
            allMessageData.add(messageUpdate)
            handleShowAvatar(allMessageData)
            newMessage.postValue(messageUpdate)
        }
    }

    override fun onSuccess(message: io.rong.imlib.model.Message) {
        LoggUtil.logDebug("onMessageSend : 消息发送成功 , message = ${message.content}")
        LoggUtil.logDebug("sendTextMessage 融云messageId: ${message.messageId}")
        // Only messages to the open peer touch the UI.
        if (_uid.value?.equals(message.targetId) == true) {
            updateUI(message)
        }
        // The analytics event is sent for every successful send when userGender is 1, whether or
        // not the message belongs to this chat.
        if (PreferenceManager.getInstance().userGender == 1) {
            AppsFlyerUtils.addEvent(
                "af_send_message_success",
                hashMapOf("mssageid" to message.messageId)
            )
        }
    }

    override fun onError(
        message: io.rong.imlib.model.Message,
        errorCode: RongIMClient.ErrorCode
    ) {
        LoggUtil.logDebug("onMessageSend : 消息发送失败 errorCode = $errorCode, message = $message")
        // Failures for the open peer replace the bubble with a FAILURE copy through status 0.
        if (_uid.value?.equals(message.targetId) == true) {
            updateUI(message, 0)
        }
    }

    override fun receivedMessage(message: io.rong.imlib.model.Message) {
        LoggUtil.logDebug("onMessageSend : 消息保存成功, message = $message")

        //判断此消息是不是当前聊天对象。
        if (_uid.value?.equals(message.targetId) == true || _uid.value?.equals(message.senderUserId) == true) {
            // Runs before updateUI, so any gift action is posted before the bubble is shown.
            preProcessing(message)
            updateUI(message)
        }

    }

    override fun onAttached(message: io.rong.imlib.model.Message) {

    }


    fun removeMessageListener() {
    }

    fun addMessageListener() {
    }

    /**
     * Without these calls RongCloudHelper would keep delivering callbacks to, and holding a
     * reference to, this ViewModel after it is cleared.
     */
    override fun onCleared() {
        RongCloudHelper.removeSendMessageCallback(this)
        RongCloudHelper.removeChatEvent(this)
    }
}
