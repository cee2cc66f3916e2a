/*
 * Declares the chat room HTTP endpoints as a Retrofit interface. Every method is a POST whose
 * arguments travel as URL query parameters, and each one returns an ApiCall wrapping a
 * BaseResponse of its payload type. ChatRoomPlugin builds the implementation with
 * ApiClient.createService and registers it with the ServiceLocator, so callers fetch it there
 * instead of constructing it. Several methods also carry CachedMethod. Some methods use Kotlin
 * default arguments to fix a query value such as sys, tag, top or fb_type when the caller leaves
 * it out.
 */
package app.chatroom

import app.account.CachedMethod
import app.archives.ArchiveListRes
import app.model.ChannelRoomWrapper
import app.model.FriendType
import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.chat_room.create.CreateRoomRandomName
import com.zalberia.xuance.feature.chat_room.create.CreateRoomRes
import com.zalberia.xuance.feature.chat_room.model.TaluoXipaiItem
import com.zalberia.xuance.feature.chat_room.model.TxtCheckResult
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes
import com.zalberia.xuance.feature.chat_room.room.props.ChatDiceRes
import com.zalberia.xuance.feature.chat_room.room.users.ChatRoomOnlineUsersRes
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatRoomApi {

    /**
     * The text to check goes out as the str query parameter, and the answer comes back as a
     * TxtCheckResult.
     */
    @POST("user/sm_check_txt")
    @CachedMethod
    fun checkText(@Query("str") text: String): ApiCall<BaseResponse<TxtCheckResult>>

    /**
     * Hits the same rtc/channel_list path that RoomListApi.channelList pages through, but sends a
     * channel_name instead of page parameters.
     */
    @POST("rtc/channel_list")
    fun channelInfo(@Query("channel_name") channelName: String): ApiCall<BaseResponse<ChannelRoomWrapper>>

    /**
     * When the caller leaves sys out, the query carries "android".
     */
    @POST("rtc/money")
    @CachedMethod
    fun currentCoins(
        @Query("sys") sys: String = "android"
    ): ApiCall<BaseResponse<UserCurrentCoins>>

    @POST("rtc/update_channel")
    @CachedMethod
    fun updateChannel(
        @Query("channel_id") channelId: String,
        @Query("channel_name") channelName: String,
        @Query("notice") notice: String,
    ): ApiCall<BaseResponse<ChatDiceRes>>

    @POST("rtc/close_room")
    @CachedMethod
    fun closeRoom(
        @Query("channel_id") channelId: String,
        @Query("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/user_list")
    fun onlineUsers(@Query("channel_name") channelName: String): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>


    /**
     * The response is a map from string keys to FriendType, the same shape that follow returns.
     */
    @POST("friend/check_friend")
    @CachedMethod
    fun checkFriends(@Query("f_uids") uids: String): ApiCall<BaseResponse<Map<String, FriendType>>>

    /**
     * When tag is left out, it is sent as "1".
     */
    @POST("friend/do_friend")
    @CachedMethod
    fun follow(
        @Query("uids") uids: String,
        @Query("tag") tag: String = "1",
    ): ApiCall<BaseResponse<Map<String, FriendType>>>

    /**
     * tag comes first and defaults to "delete", so a caller that keeps the default must pass the
     * remaining arguments by name.
     */
    @POST("rtc/microphone")
    fun removeMicUser(
        @Query("tag") tag: String = "delete",
        @Query("line_id") lineId: String,
        @Query("uid") uid: String,
        @Query("channel_id") channelId: String,
        @Query("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    @POST("rtc/microphone_connect_set")
    fun micPriceInfo(@Query("uid") roomUid: String): ApiCall<BaseResponse<RoomMicPriceInfoRes>>

    @POST("rtc/save_channel_name")
    @CachedMethod
    fun saveChannelName(
        @Query("name_cn") roomName: String,
        @Query("channel_name") channelName: String,
        @Query("room_type") roomType: String,
        @Query("up_mic_limit") upMicLimit: String,
    ): ApiCall<BaseResponse<CreateRoomRes>>

    @POST("home/dice")
    @CachedMethod
    fun dice(@Query("question") question: String): ApiCall<BaseResponse<ChatDiceRes>>

    @POST("rtc/rand_room_name")
    fun randomRoomName(): ApiCall<BaseResponse<CreateRoomRandomName>>

    /**
     * Shares the me/feedback path with report. Only the fb_type default differs, "2" here and "1"
     * there, so passing fb_type explicitly turns one call into the other.
     */
    @POST("me/feedback")
    @CachedMethod
    fun feedback(
        @Query("fb_type") fbType: String = "2",
        @Query("pic_urls") picUrls: String,
        @Query("short_type") shortType: String,
        @Query("content") content: String,
    ): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>


    /**
     * top defaults to 1 and is the only Int query value in this interface.
     */
    @POST("rtc/microphone_top")
    fun stickyMic(
        @Query("top") top: Int = 1,
        @Query("uid") uid: String,
        @Query("channel_name") channelName: String
    ): ApiCall<BaseResponse<Unit>>

    @POST("me/feedback")
    @CachedMethod
    fun report(
        @Query("fb_type") fbType: String = "1",
        @Query("pic_urls") picUrls: String,
        @Query("short_type") shortType: String,
        @Query("content") content: String,
    ): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>

    @POST("user/archives_list")
    @CachedMethod
    fun archives(): ApiCall<BaseResponse<ArchiveListRes>>

    @POST("home/taluoxipai")
    fun taluoXipai(@Query("uid") uid: String): ApiCall<BaseResponse<List<TaluoXipaiItem>>>

}
