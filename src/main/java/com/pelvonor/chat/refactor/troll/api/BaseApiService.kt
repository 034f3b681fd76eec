/*
 * Declares the Retrofit endpoints for user profiles, rooms, mic and talk control, gifts, ranks and
 * live sessions, each returning an RxJava 3 Observable that runs its request when subscribed.
 * Retrofit generates the implementation from the annotations and resolves each relative path
 * against the base URL set on its Retrofit instance. Most calls post a free-form map as the JSON
 * body, so callers choose the keys for each endpoint, and get back a BaseResponse wrapping the
 * payload type. No state is held here, and no call depends on another having run first.
 */
package com.pelvonor.chat.refactor.troll.api

import com.pelvonor.chat.refactor.model.ActivitiesListModel
import com.pelvonor.chat.refactor.model.FansRankBean
import com.pelvonor.chat.refactor.model.LiveLogDetails
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.model.RoomInBean
import com.pelvonor.chat.refactor.model.RoomUserListBean
import com.pelvonor.chat.refactor.model.StartLiveBean
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.troll.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// 原始 Retrofit 网络请求接口


interface BaseApiService {

    @POST("user/info")
    fun getUserInfo(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<UserInfo>>

    /**
     * Same endpoint and body as getUserInfo, but the payload is declared as String, so the data
     * comes back as a String instead of a parsed UserInfo.
     */
    @POST("user/info")
    fun getUserInfoJson(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("user/update")
    fun updateUserInfo(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>  // 用户信息

    /**
     * The payload type is the nested SubData class, so the data is parsed straight into that inner
     * level.
     */
    @POST("room/user-list")
    fun roomUserList(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<RoomUserListBean.Data.SubData>>


    @POST("room/in")
    fun roomIn(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<RoomInBean>>


    @POST("room/dating-in")
    fun sendDatingIn(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<RoomDatingIn>>

    /**
     * Also posts to user/info, but it sends its value in the infos query parameter and has no
     * request body.
     */
    @POST("user/info")
    fun postGirlVideoInfo(
        @Query("infos") infos: String
    ): Observable<BaseResponse<String>>

    /**
     * Same URL and query parameter as postGirlVideoInfo. Only the declared payload type
     * ActivitiesListModel differs, so the same request shape is parsed into a different model.
     */
    @POST("user/info")
    fun postHonorWaitList(
        @Query("infos") infos: String
    ): Observable<BaseResponse<ActivitiesListModel>>

    @POST("dating/start-info")
    fun datingStartInfo(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TRTCSDKConfig.Data>>

    /**
     * A GET that carries everything in the query string, and Retrofit still sends the defaults.
     * For example, a call passing only to_uid, gift_id and created_in also sends sendType=0,
     * number=1, roomid=0, created_in_id=0 and an empty created_from=.
     */
    @GET("gift-log/create")
    fun sendGiftCreate(
        @Query("to_uid") to_uid: String,
        @Query("gift_id") gift_id: String,
        @Query("sendType") sendType: Int = 0,
        @Query("number") number: Int = 1,
        @Query("roomid") roomid: Int = 0,
        @Query("created_in") created_in: String,
        @Query("created_in_id") created_in_id: String = "0",
        @Query("created_from") created_from: String = ""
    ): Observable<BaseResponse<String>>

    /**
     * Takes no parameters. Like sendUserMessage, its relative path carries the api/v2 prefix
     * itself, unlike the other paths here.
     */
    @GET("api/v2/rong/getRtmToken")
    fun rongyunToken(): Observable<BaseResponse<String>>

    /**
     * The result is declared as a bare String with no BaseResponse wrapper, so no code or message
     * fields are parsed out for the caller.
     */
    @POST("user-bag/use")
    fun useBag(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<String>

    @POST("room/want-talk")
    fun wantTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/set-admin")
    fun setAdmin(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("api/v2/room/send")
    fun sendUserMessage(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<ReceiveData>>

    @POST("room/start-video")
    fun startVideo(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/end-video")
    fun endVideo(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    // 获取打赏榜
    @POST("rank/last")
    fun fansRank(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<FansRankBean>>

    // 获取直播日志
    @POST("live-log/detail")
    fun getLiveLogDetails(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<LiveLogDetails>>

    /**
     * Like useBag, the body comes back as a plain String rather than a BaseResponse.
     */
    @POST("room/check-in")
    fun checkIn(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<String>

    @POST("room/shut-up")
    fun roomShutUp(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("user/lock")
    fun lock(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("coin/demand-gift")
    fun demandGift(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/open-mic")
    fun openMic(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/close-mic")
    fun closeMic(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/kick")
    fun kick(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    /**
     * startTalk, inviteTalk, refuseTalk, endTalk and endWantTalk all parse their payload as
     * TalkUserList, while offTalk and onTalk only return a String.
     */
    @POST("room/start-talk")
    fun startTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TalkUserList>>

    @POST("room/off-talk")
    fun offTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    @POST("room/invite-talk")
    fun inviteTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TalkUserList>>

    @POST("room/refuse-talk")
    fun refuseTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TalkUserList>>

    @POST("room/end-talk")
    fun endTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TalkUserList>>

    @POST("room/end-want-talk")
    fun endWantTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<TalkUserList>>

    @POST("room/on-talk")
    fun onTalk(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    /**
     * The payload is declared as String, not as TalkUserList like the talk actions above.
     */
    @POST("room/talk-user-list")
    fun getTalkUserList(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>  //获取申请上麦列表

    // 关注用户
    @POST("user-fav/create")
    fun addFans(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>

    /**
     * Only starting a live session parses a structured StartLiveBean. Ending one returns just a
     * String payload.
     */
    @POST("room/start-live")
    fun startLive(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<StartLiveBean>>  //开启直播

    @POST("room/end-live")
    fun endLive(
        @Body body: Map<String, @JvmSuppressWildcards Any> = mutableMapOf()
    ): Observable<BaseResponse<String>>  //结束直播

}
