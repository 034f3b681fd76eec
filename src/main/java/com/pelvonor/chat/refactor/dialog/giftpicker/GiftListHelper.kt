/*
 * Caches three gift-list JSON strings fetched from the server, one per list kind, as process-wide
 * singleton state. Each public getter hands back its cached string through the success callback at
 * once when it is non-empty. Otherwise it calls the shared server fetch with a type code, and the
 * fetch stores the response in the matching cache before invoking success. The clear functions
 * empty a cache, so the next getter call fetches again.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker

import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService

/**
 * 礼物列表辅助类
 */
object GiftListHelper {

    /**
     * An empty string means not yet cached; each getter tests isEmpty on its own field.
     */
    private var giftListString: String = ""
    private var limoGiftListString: String = ""
    private var chatGiftListString: String = ""

    fun clearGiftListString() {
        giftListString = ""
    }

    fun clearLimoGiftListString() {
        limoGiftListString = ""
    }

    fun clearChatGiftListString() {
        chatGiftListString = ""
    }

    /**
     * 获取礼物列表JSON字符串
     */
    @JvmOverloads
    fun getGiftListString(
        createdIn: String,
        roomId: String,
        success: ((String) -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        // Two calls made before the first response arrives each start a separate request, and the
        // later response overwrites the cache.
        if (giftListString.isEmpty()) {
            getGiftListFromServer(createdIn, roomId, "", success, error)
        } else {
            success?.invoke(giftListString)
        }
    }

    /**
     * 获取 limo 礼物列表JSON字符串
     */
    @JvmOverloads
    fun getLimoGiftListString(
        createdIn: String,
        roomId: String,
        success: ((String) -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        if (limoGiftListString.isEmpty()) {
            getGiftListFromServer(createdIn, roomId, "5", success, error)
        } else {
            success?.invoke(limoGiftListString)
        }
    }

    /**
     * 获取聊天礼物列表JSON字符串
     */
    @JvmOverloads
    fun getChatGiftListString(
        createdIn: String,
        roomId: String,
        success: ((String) -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        if (chatGiftListString.isEmpty()) {
            getGiftListFromServer(createdIn, roomId, "1", success, error)
        } else {
            success?.invoke(chatGiftListString)
        }
    }

    /**
     * 从服务器获取礼物列表
     * @param type 礼物类型：""=礼物, "5"=limo 礼物, "1"=聊天礼物
     */
    private fun getGiftListFromServer(
        createdIn: String,
        roomId: String,
        type: String,
        success: ((String) -> Unit)?,
        error: (() -> Unit)? = null
    ) {
        val params = mapOf(
            "infos" to "gift_list",
            "created_in" to createdIn,
            "created_in_id" to roomId,
            "type" to type
        )

        val service = RetrofitManager.getService(BaseApiService::class.java)
        // If the service or the call is null, no request is made and neither callback ever fires.
        service?.getUserInfoJson(params)?.let { apiCall ->
            RetrofitManager.performRequest(apiCall, object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // A null payload becomes "{}", which is non-empty, so it is cached and later
                    // calls will not refetch it.
                    val data = t.data ?: "{}"

                    // 根据类型保存到对应的缓存变量
                    when (type) {
                        "" -> giftListString = data
                        "5" -> limoGiftListString = data
                        "1" -> chatGiftListString = data
                    }

                    success?.invoke(data)
                }

                override fun onError(e: Throwable) {
                    // The base subscriber's error handling runs first, then the caller's callback;
                    // the cache stays empty, so a later getter call retries the request.
                    super.onError(e)
                    error?.invoke()
                }
            }, true, lifecycleEvent = Lifecycle.Event.ON_DESTROY)
        }
    }
}
