/*
 * Loads the mini games offered in a room for a user and publishes them through
 * miniGameListsLiveData. The request asks for mini_game_list info with created_in set to the room
 * value. The response data is a JSON string whose mini_game_list field is parsed into MiniGameList
 * items that replace miniGameLists. Callbacks run on the UI thread and are bound to the optional
 * owner until ON_DESTROY.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.MiniGameList
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject

class RoomBottomGameActionViewModel(private val apiService: BaseApiService) : BaseViewModel() {
    val miniGameListsLiveData = MutableLiveData<List<MiniGameList>>()
    var miniGameLists = mutableListOf<MiniGameList>()

    /**
     * 获取小游戏列表
     * @param uid 用户id
     */
    fun getUserInfo(uid:String, owner : LifecycleOwner? = null) {
        val map = mutableMapOf<String, Any>("infos" to "mini_game_list" ,"uid" to uid,"created_in" to CreateInType.ROOM.value)
        val userInfoJson = apiService.getUserInfoJson(map)

        RetrofitManager.performRequest(
            observable = userInfoJson,
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    val response = t
                    // Cleared first, so a response without data posts an empty list.
                    miniGameLists.clear()
                    response.data?.let {
                        miniGameLists.addAll(JSONUtil.fromJson2List(JSONObject(it).optString("mini_game_list"),
                            MiniGameList::class.java))
                    }
                    miniGameListsLiveData.postValue(miniGameLists)
                }
                override fun onError(e: Throwable) {
                    // A failure posts nothing, so observers keep whatever list they last received.
                    super.onError(e)
                }
            },
            callBackOnUiThread = true ,
            lifecycleOwner = owner,
            lifecycleEvent = Lifecycle.Event.ON_DESTROY,
            custom = false
        )
    }


}
