/*
 * Supplies the conversation list and conversation actions for the chat screens. loadChats returns
 * a MediatorLiveData fed by the conversation presenter's list, and whenever onlineMapLiveData
 * changes it emits that list again with user_status filled in from the map. refreshOnlineState
 * fetches users' online states over Volley and hands the parsed entries to a callback. Pinning,
 * deleting and read-state actions go to RongCloudHelper, while drafts and nickname or avatar
 * changes are written to the local ChatDao on the disk IO executor. One shared instance is
 * returned by getInstance, and its init makes sure the database is set up before chatDao is read.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.common.im.model.UserOnlineStateBean
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.api.JSONObjectResponse
import com.pelvonor.chat.im.db.AppDBHelper
import com.pelvonor.chat.im.db.dao.ChatDao
import com.pelvonor.chat.im.presenter.ChatConversationPresenter
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.model.ChatEntity
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import java.net.URLEncoder
import org.json.JSONObject

class ChatListRepository {

    /**
     * The DAO is looked up on every access and the database is asserted non-null, which relies on
     * the init block below having run.
     */
    private val chatDao: ChatDao
        get() = AppDBHelper.appDatabase!!.chatDao

    /**
     * 加载会话列表，在线状态变化时更新列表中的 user_status
     */
    fun loadChats(loadSystemMessage: Boolean = false, loadAggregation: Boolean = false, page: Int = 0): MediatorLiveData<List<Chat>> {
        return getChatListLiveData()
    }


    /**
     * Forwards every value the source emits, unchanged, into a new mediator.
     */
    private fun getChatListLiveDataOnce(liveData: LiveData<List<Chat>>): MediatorLiveData<List<Chat>> {
        return MediatorLiveData<List<Chat>>().let {
            it.addSource(liveData) { chat ->
                it.value = chat
            }
            it
        }
    }

    /**
     * Keys are matched against each chat's uidValue and values are written into user_status.
     */
    var onlineMapLiveData = MediatorLiveData<HashMap<String, Int>>()
    var onlineMap = HashMap<String, Int>()

    private fun getChatListLiveData(): MediatorLiveData<List<Chat>> {
        val mediatorLiveData = MediatorLiveData<List<Chat>>()

        val chatPresenter = ChatConversationPresenter.getInstance()

        val chatLiveData = chatPresenter.loadChatData()
        val chatListLiveDataOnce = getChatListLiveDataOnce(chatLiveData)
        mediatorLiveData.addSource(chatListLiveDataOnce) {
            mediatorLiveData.value = it
        }
        // MediatorLiveData.addSource must be called on the main thread, so registration is posted
        // there.
        AppExecutors.mainThread().execute {
            mediatorLiveData.addSource(onlineMapLiveData) { map ->
                AppExecutors.workThread().execute {
                    // Uses the presenter's current list, so nothing is posted while it has no
                    // value yet. For example, with the map {"42" to 1}, the chat whose uidValue is
                    // "42" gets status 1 and every other chat gets 0. Each chat is copied before
                    // its status is set, and postValue is used because this runs on a worker
                    // thread.
                    chatLiveData.value?.map {
                        it.copy().apply {
                            user_status = map[it.uidValue] ?: 0
                        }
                    }?.let {
                        mediatorLiveData.postValue(it)
                    }
                }
            }
        }

        return mediatorLiveData
    }

    /**
     * 清空所有会话
     */
    fun delAllChats() {
        RongCloudHelper.clearAllConversation()
    }

    /**
     * 置顶对话
     */
    fun sortChat(chat: Chat) {
        val uidValue = chat.uidValue
        //current sort is 1
        val currSort = chat.sort == 1


        RongCloudHelper.setConversationTop(uidValue, !currSort)
    }

    /**
     * 删除对话
     */
    fun delChat(chat: Chat) {
        RongCloudHelper.removeOneConversation(chat.uidValue)
    }

    /**
     * 标为已读
     */
    fun readChat(uid: String) {
        RongCloudHelper.clearMessagesUnread(uid)
    }

    /**
     * 全部标为已读
     */
    fun readAllChat() {
        RongCloudHelper.markAllMessagesUnread()
    }

    fun refreshOnlineState(ids: String, black: (List<UserOnlineStateBean.OnlineStateBean>) -> Unit) {
        // All ids are URL-encoded together into the value of one uids query parameter.
        val apiUserInfo = ApiUtils.getApiUserInfo("user_list_info&uids=${URLEncoder.encode(ids, "utf-8")}")

        requestGet(apiUserInfo) { jsonObject ->
            try {
                val onlineMyinfo = JSONUtil.fromJSON(jsonObject, UserOnlineStateBean::class.java)

                val userListInfo = onlineMyinfo.user_list_info

                // An empty list skips the callback, and parse errors are printed and then
                // swallowed.
                if(userListInfo.isNotEmpty()){
                    black(onlineMyinfo.user_list_info)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun requestGet(url: String, function: (jsonObject: JSONObject) -> Unit) {
        val jsonObjectRequest = JsonObjectRequest(
                url,
                null,
                Response.Listener { response: JSONObject ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        function(response)
                    }
                },
                Response.ErrorListener {

                }
        )

        // Uses a 5000 ms timeout with up to 3 retries; a backoff multiplier of 1 keeps each retry
        // at 5000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)

        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    fun addDraft(uid: String, avatar: String, nickname: String, draft: String) {
        AppExecutors.diskIO().execute {
            // An existing row only has its draft replaced; otherwise a new user-type entry is
            // inserted, with lastTime and updatedAt set to now.
            val byUid = chatDao.findByUid(uid)
            if (byUid != null) {
                byUid.draft = draft
                chatDao.update(byUid)
            } else {
                ChatEntity("").let {
                    it.uid = uid
                    it.nickname = nickname
                    it.avatar = avatar
                    it.chatType = "user"
                    it.lastTime = System.currentTimeMillis()
                    it.updatedAt = System.currentTimeMillis()
                    it.draft = draft
                    chatDao.insert(it)
                }
            }
        }
    }

    fun getDraft(uid: String): String {
        // Runs a synchronous DAO query on the caller's thread and returns an empty string when no
        // row exists.
        return chatDao.findByUid(uid)?.draft ?: ""
    }

    fun updateNickNameAndAvatar(uid: String, nickname: String, avatar: String) {
        AppExecutors.diskIO().execute {
            val byUid = chatDao.findByUid(uid)
            // Nothing is written when there is no row, or when the nickname equals the logged-in
            // user's own nickname.
            if (byUid != null && nickname != Login.getNickname()) {
                byUid.nickname = nickname
                byUid.avatar = avatar
                chatDao.update(byUid)
            }
        }
    }

    companion object {
        fun getInstance(): ChatListRepository {
            return SingleHolder.mInstance
        }
    }

    init {
        // Initialises the database here if it is not set yet, since the chatDao getter requires
        // it.
        if (AppDBHelper.appDatabase == null) {
            AppDBHelper.init(null)
        }
    }

    private object SingleHolder {
        val mInstance = ChatListRepository()
    }
}
