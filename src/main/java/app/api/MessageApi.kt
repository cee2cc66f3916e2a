/*
 * Declares Retrofit endpoints for sending chat messages, paging group message history, and
 * reporting read state or animation display. The three send methods share msg/send_msg and differ
 * only in the default effects_show value, and each returns a BaseResponse with a
 * MessageSendResponse. The javamessage endpoints return RawResponse instead.
 */
package app.api

import app.account.CachedMethod
import app.network.ApiCall
import app.network.BaseResponse
import app.network.RawResponse
import chat.ReadMessageRequest
import com.zalberia.xuance.core.data.network.UserMessageRes
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageApi {
    /**
     * effects_show defaults to "1" here, while sendNormalTxt uses "0" and sendEmoji uses "2". All
     * three default type to "txt".
     */
    @POST("msg/send_msg")
    fun sendTruthTopic(
        @Query("effects_show") effectsShow: String = "1",
        @Query("type") type: String = "txt",
        @Query("from_uid") fromUid: String,
        @Query("to_uid") toUid: String,
        @Query("content") content: String
    ): ApiCall<BaseResponse<MessageSendResponse>>

    @POST("msg/send_msg")
    fun sendNormalTxt(
        @Query("effects_show") effectsShow: String = "0",
        @Query("type") type: String = "txt",
        @Query("from_uid") fromUid: String,
        @Query("to_uid") toUid: String,
        @Query("content") content: String
    ): ApiCall<BaseResponse<MessageSendResponse>>

    @POST("msg/send_msg")
    fun sendEmoji(
        @Query("effects_show") effectsShow: String = "2",
        @Query("type") type: String = "txt",
        @Query("from_uid") fromUid: String,
        @Query("to_uid") toUid: String,
        @Query("content") content: String
    ): ApiCall<BaseResponse<MessageSendResponse>>

    /**
     * This is the only GET in the interface. limit and cursor page through the messages for the
     * given toUId.
     */
    @GET("javamessage/im/group-message-list")
    fun getGroupMessageList(
        @Query("toUId") toUId: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String
    ): ApiCall<RawResponse<UserMessageRes>>

    // 群组聊天消息已读
    @POST("javamessage/im/upload-message-read")
    @CachedMethod
    fun uploadMessageRead(
        @Body req: ReadMessageRequest
    ): ApiCall<RawResponse<Unit>>

    /**
     * The whole map becomes the request body, so its keys set the field names that the server
     * receives.
     */
    @POST("javamessage/im/upload-group-show-chat-animation")
    @CachedMethod
    fun uploadGroupShowAnimation(
        @Body map: Map<String, String>
    ): ApiCall<RawResponse<Unit>>
}
