/*
 * A Retrofit interface of POST endpoints for RTC rooms, covering mic moves, the mic queue, room
 * and IM tokens, and member counts. Every argument travels as a URL query parameter and none goes
 * in a body. Each call returns an ApiCall over BaseResponse, with a typed payload or Unit.
 * Retrofit leaves out a query parameter whose value is null.
 */
package app.init

import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.app.rtc.AppRtcIMToken
import com.zalberia.xuance.app.rtc.AppRtcMemberCntRes
import com.zalberia.xuance.app.rtc.AppRtcRoomToken
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueRes
import com.zalberia.xuance.feature.rtc.mic.RtcReqMicResult
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The mic-queue and room endpoints behind InitRtcRunnable's RtcMicService. The code gives no paths; these are the
 * backend stand-in's (stubs/server/StubRooms.kt).
 */
interface AppRtcApiService {
    /**
     * Moves a mic from position posFrom to posTo on one line of a channel.
     */
    @POST("rtc/change_mic")
    fun changeMic(
        @Query("channel_id") channelId: String,
        @Query("line_id") lineId: String,
        @Query("pos_from") posFrom: Int,
        @Query("pos_to") posTo: Int,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/member_cnt")
    fun getMemberCnt(@Query("room_id") roomId: String): ApiCall<BaseResponse<AppRtcMemberCntRes>>

    @POST("rtc/join_success")
    fun onJoinSuccess(
        @Query("channel_id") channelId: String,
        @Query("room_id") roomId: String,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/exit_on_mic")
    fun exitOnMic(
        @Query("channel_id") channelId: String,
        @Query("line_id") lineId: String,
        @Query("sess") sess: String,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/join_on_mic")
    fun joinOnMic(
        @Query("channel_id") channelId: String,
        @Query("line_id") lineId: String,
        @Query("sess") sess: String,
    ): ApiCall<BaseResponse<Unit>>

    /**
     * A null position is left out of the query. disabled is sent as a string, and the line goes
     * under room_line_id rather than line_id.
     */
    @POST("rtc/req_mic_by_pos")
    fun reqMicByPos(
        @Query("channel_id") channelId: String,
        @Query("disabled") disabled: String,
        @Query("room_line_id") roomLineID: String,
        @Query("position") position: Int?,
    ): ApiCall<BaseResponse<RtcReqMicResult>>

    /**
     * Sent to the mic_queue_info path.
     */
    @POST("rtc/mic_queue_info")
    fun getMikQueueInfo(
        @Query("room_id") roomId: String,
        @Query("channel_id") channelId: String,
    ): ApiCall<BaseResponse<RtcMicQueueRes>>

    @POST("rtc/room_token")
    fun getRoomToken(@Query("room_id") roomId: String): ApiCall<BaseResponse<AppRtcRoomToken>>

    /**
     * target_uid is the user being put on the mic.
     */
    @POST("rtc/let_user_on_mic")
    fun letUserOnMic(
        @Query("channel_id") channelId: String,
        @Query("line_id") lineId: String,
        @Query("sess") sess: String,
        @Query("target_uid") targetUid: String,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/exit_mic_queue")
    fun exitMikQueue(
        @Query("room_id") roomId: String,
        @Query("channel_id") channelId: String,
    ): ApiCall<BaseResponse<Unit>>

    /**
     * A null uid is left out of the query.
     */
    @POST("rtc/im_token")
    fun getImToken(@Query("uid") uid: String?): ApiCall<BaseResponse<AppRtcIMToken>>

    /**
     * type and price are sent as strings. The result type is the same RtcReqMicResult that
     * reqMicByPos returns.
     */
    @POST("rtc/add_mic_queue")
    fun addMikQueue(
        @Query("line_id") lineId: String,
        @Query("channel_id") channelId: String,
        @Query("type") type: String,
        @Query("price") price: String,
    ): ApiCall<BaseResponse<RtcReqMicResult>>
}
