/*
 * Declares the Retrofit endpoints for user lists, card counts, banners, the live list, profile
 * info, gifts, messages and file upload, each returning an RxJava Observable. Most results are
 * wrapped in BaseResponse. Default body maps are built fresh on each call, because Kotlin
 * evaluates default arguments per invocation.
 */
package com.pelvonor.chat.http

import com.pelvonor.chat.modules.homepage.SayHelloBean
import com.pelvonor.chat.modules.index.IndexDatingListFragment
import com.pelvonor.chat.modules.index.IndexLiveList
import com.pelvonor.chat.modules.index.repository.IndexBoyBeanList
import com.pelvonor.chat.refactor.model.DatingListBannerBean
import com.pelvonor.chat.refactor.model.MeFragmentDataBean
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.troll.BaseResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface BaituApiService {

     @POST("user/boy-list")
     fun getBodyList(@Query("limit") limit:String, @Query("page") page:Int): Observable<BaseResponse<IndexBoyBeanList>>

    @POST("card/count")
    fun getFreeState(@Body params: MutableMap<String, Any> = mutableMapOf(Pair("infos","video_chat_free_times"), Pair("card_type","1"))): Observable<BaseResponse<String>>

    @POST("user-msg/detail")
    fun getHiData(): Observable<BaseResponse<SayHelloBean>>

    @POST("system/advertisement")
    fun getIndexDatingBanner(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<List<DatingListBannerBean.Data>>>

    @GET("user/info")
    fun getIndexNearByListData(@Query("infos") infos: String = "dating_list", @Query("type")type:String, @Query("page") page:Int): Observable<BaseResponse<IndexDatingListFragment.DatingListModel>>


     @POST("live/list")
    fun getLiveList(@Body params: @JvmSuppressWildcards Map<String, Any> = mapOf()):Observable<BaseResponse<IndexLiveList>>


    @GET("user/info")
    fun getMeFragmentUserInfoData(@Query("infos") infos:String = "background|state|state_at|vip_data|auth|avatar|phone|coins|money|nickname|gender|age|live_level|wealth_level|staff_uid|fav_count|follow_count|friend_count|is_auth|is_show|new_follow_count|view_new|sys_money"):Observable<BaseResponse<MeFragmentDataBean>>

    @GET("gift-log/create")
    fun sendGiftCreate(
        @Query("to_uid") to_uid:String,@Query("gift_id") gift_id:String,@Query("sendType") sendType:Int = 0,@Query("number") number:Int = 1,
        @Query("roomid") roomid:Int = 0,@Query("created_in") created_in: String,@Query("created_in_id") created_in_id: String = "0",@Query("created_from") created_from: String = ""
    ):Observable<ReceiveData>

    @POST("api/v2/message/send")
    fun sendUserMessage(@Body params: @JvmSuppressWildcards Map<String, Any> = mapOf()):Observable<BaseResponse<ReceiveData>>


    @GET("coin/demand-gift")
    fun damendGift(@Query("from") from:String,
                   @Query("gift_id") gift_id:String,
                   @Query("to_uid") to_uid:String):Observable<BaseResponse<String>>

    @Multipart
    @POST("api/v2/upload/easemob_file")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResponse<String>>
}
