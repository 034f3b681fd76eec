/*
 * Backs the anchor's bottom "more" panel with a fixed set of four entries and the room's
 * administrator list. getUserInfo asks for room_admin info, parses the JSON string in the response
 * data into AdminListEntity, refills adminList and posts it to adminListLiveData. setAdmin sends a
 * user id and a room id, then calls getUserInfo on both success and error, so observers see the
 * list as the server now holds it. Both requests run their callbacks on the UI thread and are tied
 * to the optional owner until ON_DESTROY.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject

class RoomBottomAnchorMoreViewModel(private val apiService: BaseApiService): BaseViewModel() {

    /**
     * Receives adminList itself, so observers hold the same mutable list that later loads clear
     * and refill.
     */
    val adminListLiveData = MutableLiveData<List<UserInfo>>()
    var adminList = mutableListOf<UserInfo>()
    var moreList = mutableListOf<MoreList>()
    /**
     * Each entry pairs a localized title and an icon with the type key that names the action.
     */
    var list = arrayOf(
        MoreList(TranslateResource.getStringResources(R.string.camera), R.drawable.ic_room_bottom_camera, "camera"),
        MoreList(TranslateResource.getStringResources(R.string.dy_meiyan), R.drawable.ic_room_bottom_makeup, "beauty"),
        MoreList(TranslateResource.getStringResources(R.string.text_microphone), R.drawable.ic_room_bottom_loudspeaker_on, "microphone"),
        MoreList(TranslateResource.getStringResources(R.string.administtrator), R.drawable.ic_room_bottom_administration, "administration"),
    )

    data class MoreList(val title:String,val icon:Int,val type:String):Parcelable{
        // Reads the fields in the order writeToParcel writes them (title, icon, type), and a
        // missing string throws at !!.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeInt(icon)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Named CREATOR so that the companion is exposed as the static field that Parcelable
        // requires.
        companion object CREATOR : Parcelable.Creator<MoreList> {
            override fun createFromParcel(parcel: Parcel): MoreList {
                return MoreList(parcel)
            }

            override fun newArray(size: Int): Array<MoreList?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * 查询管理员列表
     */
    fun getUserInfo( owner : LifecycleOwner? = null) {
        val map = mutableMapOf<String, Any>("infos" to "room_admin")
        val userInfoJson = apiService.getUserInfoJson(map)

        RetrofitManager.performRequest(
            observable = userInfoJson,
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    val response = t
                    // Cleared first, so a response without data or without room_admin posts an
                    // empty list.
                    adminList.clear()
                    response.data?.let {
                        JSONUtil.fromJSON(JSONObject(it), AdminListEntity::class.java)
                            .roomAdmin?.let {list->
                                adminList.addAll(list)
                            }
                    }
                    adminListLiveData.postValue(adminList)
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Posts the unchanged list so that observers are still notified after a
                    // failure.
                    adminListLiveData.postValue(adminList)
                }
            },
            callBackOnUiThread = true ,
            lifecycleOwner = owner,
            lifecycleEvent = Lifecycle.Event.ON_DESTROY,
            custom = false
        )
    }

    /**
     * 设置/取消设置房管理员
     * @param uid 用户id
     * @param room_id 房间id
     */
    fun setAdmin(uid:String,room_id:String,owner : LifecycleOwner? = null) {
        // uid is the user to set or unset, and id is the room.
        val map = mutableMapOf<String, Any>("uid" to uid,"id" to room_id)
        RetrofitManager.performRequest(
            observable = apiService.setAdmin(map),
            observer = object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    val response = t
                    // The response body is not read; the admin list is simply reloaded.
                    getUserInfo(owner)
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    getUserInfo(owner)
                }
            },
            callBackOnUiThread = true ,
            lifecycleOwner = owner,
            lifecycleEvent = Lifecycle.Event.ON_DESTROY,
            custom = false
        )
    }

    data class AdminListEntity(
        @SerializedName("room_admin") val roomAdmin: List<UserInfo>?
    )
}
