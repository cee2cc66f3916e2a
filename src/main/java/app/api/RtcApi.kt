/*
 * Declares Retrofit endpoints for voice rooms: listing users and channels, managing microphone
 * seats, editing or closing a room, reading the coin balance, and fetching or sending gifts. Each
 * call passes its arguments as query parameters and returns an ApiCall over a BaseResponse. Two
 * pairs of methods hit the same path and differ only in a defaulted flag, so callers pick the
 * action by choosing the method rather than by passing a value.
 */
package app.api

import app.account.CachedMethod
import app.model.ChannelRoomWrapper
import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes
import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.core.model.UserCurrentCoins
import retrofit2.http.POST
import retrofit2.http.Query

interface RtcApi {
    @POST("rtc/user_list")
    fun getUserList(
        @Query("channel_name") channelName: String
    ): ApiCall<BaseResponse<ChatRoomUsersRes>>

    /**
     * tag defaults to "delete". The Kotlin parameter named atype fills the tag query parameter.
     */
    @POST("rtc/microphone")
    fun removeMicUser(
        @Query("tag") atype: String = "delete",
        @Query("line_id") lineID: String,
        @Query("uid") ruid: String,
        @Query("channel_id") channelId: String,
        @Query("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    /**
     * muteUser and unmuteUser post to the same path and differ only in microphone_lock, which is
     * "1" here and "0" in unmuteUser.
     */
    @POST("rtc/microphone_lock")
    fun muteUser(
        @Query("line_id") lineID: String,
        @Query("uid") ruid: String,
        @Query("microphone_lock") atype: String = "1"
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/microphone_lock")
    fun unmuteUser(
        @Query("line_id") lineID: String,
        @Query("uid") ruid: String,
        @Query("microphone_lock") atype: String = "0"
    ): ApiCall<BaseResponse<Unit>>

    /**
     * lockMic and unlockMic share this host-root path and set lock to "1" or "0". Only unlockMic
     * carries CachedMethod.
     */
    @POST("/rtc/position_lock")
    fun lockMic(
        @Query("channel_id") channelID: String,
        @Query("position") position: Int,
        @Query("lock") atype: String = "1"
    ): ApiCall<BaseResponse<Unit>>

    @POST("/rtc/position_lock")
    @CachedMethod
    fun unlockMic(
        @Query("channel_id") channelID: String,
        @Query("position") position: Int,
        @Query("lock") atype: String = "0"
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/close_room")
    @CachedMethod
    fun closeRoom(
        @Query("channel_id") channelID: String,
        @Query("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    /**
     * channel_name and notice are nullable. Retrofit drops a null query parameter, so either one
     * can be left out of the request.
     */
    @POST("rtc/update_channel")
    @CachedMethod
    fun updateChannel(
        @Query("channel_id") channelID: String,
        @Query("channel_name") channelName: String?,
        @Query("notice") notice: String?,
    ): ApiCall<BaseResponse<Unit>>

    // 我的U币
    @POST("rtc/money")
    @CachedMethod
    fun currentCoins(
        @Query("sys") sys: String = "android"
    ): ApiCall<BaseResponse<UserCurrentCoins>>

    @POST("rtc/channel_list")
    fun getChannelList(
        @Query("channel_name") channelName: String?,
    ): ApiCall<BaseResponse<ChannelRoomWrapper>>

    /**
     * Returns a plain RoomGift list. sendGift returns GiftSendResponse, whose gift_box field also
     * holds RoomGift entries.
     */
    @POST("gift/get_gift")
    fun getGifts(
        @Query("count") count: Int,
        @Query("box_gift") boxgift: String
    ): ApiCall<BaseResponse<List<RoomGift>>>

    @POST("gift/get_box_gift")
    fun getBoxGifts(): ApiCall<BaseResponse<List<RoomGift>>>

    @POST("gift/send_gift")
    fun sendGift(
        @Query("uid_from") fromUid: String,
        @Query("uid_to") toUid: String,
        @Query("gift_id") giftId: String,
        @Query("count") count: Int,
    ): ApiCall<BaseResponse<GiftSendResponse>>
}
