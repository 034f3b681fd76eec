/*
 * Loads and changes user data for a chat screen through Volley GET requests to the user-info,
 * favourite, blacklist and staff endpoints. The three get* methods wrap a NetworkBoundResource
 * whose local store is an in-memory MutableLiveData seeded with a default object. Their network
 * side is the matching fetch*FromNetwork, and shouldFetch returns true in each of them. The
 * fetchers that return LiveData post an ApiResponse from both Volley callbacks. The others write
 * into caller-supplied MutableLiveData only on success and drop errors silently. Every request
 * uses the same retry policy, and callers reach the class only through getInstance.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.api.ApiResponse
import com.pelvonor.chat.im.api.JSONObjectResponse
import com.pelvonor.chat.im.vo.ChatInfo
import com.pelvonor.chat.im.vo.Resource
import com.pelvonor.chat.model.Staff
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * The private constructor leaves SingleHolder as the only place an instance is built, so every
 * caller shares one repository.
 */
class UserRepository private constructor() {

    /**
     * Holder object so the single instance is built lazily on the first getInstance call, with
     * thread safety from JVM class initialisation.
     */
    private object SingleHolder {
        val mInstance = UserRepository()
    }

    companion object {
        fun getInstance(): UserRepository = SingleHolder.mInstance
    }

    /**
     * Each call builds a new seeded MutableLiveData. Cached chat info therefore lives only as long
     * as the returned resource and is never shared between calls or screens.
     */
    fun getChatInfo(uid: String): LiveData<Resource<ChatInfo>> {
        val chatInfo = MutableLiveData<ChatInfo>().also {
            it.value = ChatInfo.create()
        }
        return object : NetworkBoundResource<ChatInfo, ChatInfo>(){
            override fun shouldFetch(data: ChatInfo?): Boolean {
                return true
            }

            override fun loadFromDb(): LiveData<ChatInfo> {
                return chatInfo//从当前对象读(即上次网络请求的结果)
            }

            override fun createCall(): LiveData<ApiResponse<ChatInfo>> {
               return fetchChatInfoFromNetwork(uid)
            }

            override fun saveCallResult(item: ChatInfo) {
                // postValue can be called from any thread. Observers see the item only after it is
                // dispatched to the main thread, not when this method returns.
                chatInfo.postValue(item)
            }
        }.asLiveData()
    }


    fun fetchChatInfoFromNetwork(uid:String): LiveData<ApiResponse<ChatInfo>>{
        val data = MutableLiveData<ApiResponse<ChatInfo>>()
        // The pipe-joined field list and the extra code and uid query parameters all travel inside
        // the single string given to getApiUserInfo, so a new field must be added inside this
        // string.
        val mUrl: String = ApiUtils.getApiUserInfo("state|state_at|vip_data|uid|nickname|avatar|gender|coins|money|ward_sign_img|is_black|is_fav|" +
                "relation_score|chat_background|ann|staff_uid|is_police|city|distance_text|is_online|is_in_live|is_in_dating|" +
                "in_room|sys_money|dating_cover|country_number|age&code=text_chat_top_ann&uid=" + uid)

        // A null request body makes this a GET. The parsed ChatInfo is paired with the raw JSON,
        // so JSONObjectResponse can judge success from the server payload and not only from the
        // parse.
        val userInfoRequest = JsonObjectRequest(mUrl, null, {
            val chatInfo = JSONUtil.fromJSON(it, ChatInfo::class.java)
            data.postValue(ApiResponse.create(JSONObjectResponse.create(it, chatInfo)))
        }, { error ->
            data.postValue(ApiResponse.create(error))
            // Only this fetcher also shows the error to the user. The staff and coin fetchers just
            // hand the error on through the ApiResponse.
            MySingleton.showVolleyError(error)
        })
        // Starts with a 5000 ms timeout and allows 3 retries. With a multiplier of 1, Volley adds
        // the current timeout to itself on each retry: 5 s, 10 s, 20 s, 40 s, or about 75 s in the
        // worst case before the error listener runs.
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)

        return data
    }

    /**
     * On success this writes the background both into the caller's ChatInfo and into bg. If the
     * key is missing, both still receive optString's default value.
     */
    fun fetchBGInfoFromNetwork(uid: String, _chatInfo: ChatInfo, bg: MutableLiveData<String>){
        var mUrl = ApiUtils.getApiUserInfo("chat_background&uid=$uid")
        val userInfoRequest = JsonObjectRequest(mUrl, null, Response.Listener {
            if (JSONObjectResponse.create(it, null).isSuccessful){
                _chatInfo.chat_background = it.optString("chat_background").toString()
                bg.value = it.optString("chat_background")
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)
    }

    fun fetchTabMsgGuideFromNetwork(tabMsgGuide: MutableLiveData<String>){
        var url = ApiUtils.getApiUserInfo("show_msg_send_guide")
        var userInfoRequest = JsonObjectRequest(url, null, Response.Listener {
            // tabMsgGuide changes only when can_show is exactly the string "1". Any other value, a
            // missing key or a failed request leaves its previous content untouched.
            if (JSONObjectResponse.create(it, null).isSuccessful && it.has("show_msg_send_guide")
                && it.getJSONObject("show_msg_send_guide").has("can_show")
                && it.getJSONObject("show_msg_send_guide").optString("can_show") == "1") {
                tabMsgGuide.value = it.getJSONObject("show_msg_send_guide").optString("content")
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)

    }

    /**
     * _fav holds the state this method reads and flips, and fav is the copy handed on to
     * observers. The current value decides whether a delete or a create request is sent.
     */
    fun fav(uid: String, _fav: MutableLiveData<Int>, fav: MutableLiveData<Int>){
        val params = "&fuid=$uid"
        // anything but a known 0 (including no value) is treated as already favourited
        var url: String = if (_fav.value != 0) ApiUtils.getApiUserFavDelete(params)
                else ApiUtils.getApiUserFavCreate(params)

        var userInfoRequest = JsonObjectRequest(url, null, Response.Listener {
            if (JSONObjectResponse.create(it, null).isSuccessful){
                // Flips the state after the server accepts the call: 0 becomes 1 and 1 becomes 0.
                // Null becomes 0 (1 - 1), which matches the delete request that was chosen for a
                // null value.
                _fav.value = 1 - (_fav.value ?: 1)
                fav.value = _fav.value
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)
    }

    /**
     * Same toggle as fav, but against the blacklist endpoints and with a uid parameter in place of
     * fuid.
     */
    fun black(uid: String, _black: MutableLiveData<Int>, black: MutableLiveData<Int>){
        val params = "&uid=$uid"
        // anything but a known 0 (including no value) is treated as already blacklisted
        var url: String = if (_black.value != 0) ApiUtils.getApiUserBlacklistDelete(params)
                else ApiUtils.getApiUserBlacklistCreate(params)

        var userInfoRequest = JsonObjectRequest(url, null, Response.Listener {
            if (JSONObjectResponse.create(it, null).isSuccessful) {
                // 0 becomes 1 and 1 becomes 0. Null becomes 0, which agrees with the delete
                // request sent when the value was unknown.
                _black.value = 1 - (_black.value ?: 1)
                black.value = _black.value
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)
    }

    /**
     * Takes no user id. It seeds the store with an empty Staff, which observers may receive before
     * the staff index request completes.
     */
    fun getStaffInfo(): LiveData<Resource<Staff>>{
        val staffInfo = MutableLiveData<Staff>().also {
            it.value = Staff()
        }
        return object : NetworkBoundResource<Staff, Staff>(){
            override fun shouldFetch(data: Staff?): Boolean {
                return true
            }

            override fun loadFromDb(): LiveData<Staff> {
                return staffInfo//从当前对象读(即上次网络请求的结果)
            }

            override fun createCall(): LiveData<ApiResponse<Staff>> {
                return fetchStaffInfoFromNetwork()
            }

            override fun saveCallResult(item: Staff) {
                staffInfo.postValue(item)
            }
        }.asLiveData()

    }

    /**
     * Errors reach the resource only through ApiResponse. Nothing is shown to the user here.
     */
    fun fetchStaffInfoFromNetwork(): LiveData<ApiResponse<Staff>>{
        val data = MutableLiveData<ApiResponse<Staff>>()
        var url = ApiUtils.getApiStaffIndex()
        var userInfoRequest = JsonObjectRequest(url, null, {
            val staff = JSONUtil.fromJSON(it, Staff::class.java)
            data.postValue(ApiResponse.create(JSONObjectResponse.create(it, staff)))
        }, { error ->
            data.postValue(ApiResponse.create(error))
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)

        return data
    }

    /**
     * Same shape as getChatInfo but backed by a much shorter field list. The result replaces the
     * whole seeded ChatInfo, so fields outside that list take whatever JSONUtil gives for absent
     * keys.
     */
    fun getCoinInfo(uid: String): LiveData<Resource<ChatInfo>> {
        val chatInfo = MutableLiveData<ChatInfo>().also {
            it.value = ChatInfo.create()
        }
        return object : NetworkBoundResource<ChatInfo, ChatInfo>(){
            override fun shouldFetch(data: ChatInfo?): Boolean {
                return true
            }

            override fun loadFromDb(): LiveData<ChatInfo> {
                return chatInfo//从当前对象读(即上次网络请求的结果)
            }

            override fun createCall(): LiveData<ApiResponse<ChatInfo>> {
                return fetchCoinAndRelationInfoFromNetwork(uid)
            }

            override fun saveCallResult(item: ChatInfo) {
                chatInfo.postValue(item)
            }
        }.asLiveData()
    }

    fun fetchCoinAndRelationInfoFromNetwork(uid:String): LiveData<ApiResponse<ChatInfo>>{
        val data = MutableLiveData<ApiResponse<ChatInfo>>()
        val mUrl: String = ApiUtils.getApiUserInfo("coins|money|sys_money|relation_score|staff_uid&uid=$uid")

        val userInfoRequest = JsonObjectRequest(mUrl, null, {
            val chatInfo = JSONUtil.fromJSON(it, ChatInfo::class.java)
            data.postValue(ApiResponse.create(JSONObjectResponse.create(it, chatInfo)))
        }, { error ->
            data.postValue(ApiResponse.create(error))
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)

        return data
    }

    /**
     * The level is published only when vip_data is present and holds a level key. Otherwise
     * myVipData keeps its earlier value.
     */
    fun fetchMyVipStateFromNetwork(uid: String, myVipData: MutableLiveData<String>){
        var mUrl = ApiUtils.getApiUserInfo("vip_data&uid=" + uid)
        val userInfoRequest = JsonObjectRequest(mUrl, null, Response.Listener {
            if (JSONObjectResponse.create(it, null).isSuccessful && it.has("vip_data") && it.getJSONObject("vip_data").has("level")) {
                myVipData.value = it.getJSONObject("vip_data").optString("level")
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)
    }

    /**
     * The uids parameter is built from a single uid, and only element 0 of the result is read.
     * With an empty array, optJSONObject(0) returns null and optInt throws. The catch below
     * absorbs this and leaves onlineStatus unchanged.
     */
    fun fetchOnlineStatusFromNetwork(uid: String, onlineStatus:MutableLiveData<Int>) {
        val url: String = ApiUtils.getApiUserInfo("user_list_info&uids=$uid")
        val userInfoRequest = JsonObjectRequest(url, null, Response.Listener {
            try {
                if (JSONObjectResponse.create(it, null).isSuccessful && it.has("user_list_info") && it.optJSONArray("user_list_info") != null){
                    val jsonArray =  it.optJSONArray("user_list_info")
                    onlineStatus.value = jsonArray.optJSONObject(0).optInt("user_status")
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }, Response.ErrorListener {
        })
        userInfoRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(userInfoRequest)
    }

}
