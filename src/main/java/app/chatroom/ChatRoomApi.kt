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
import dm.o_2
import dm.t_2

/**
 * Chat room endpoints, registered with ServiceLocator by ChatRoomPlugin.
 */
interface ChatRoomApi {

    @o_2("user/sm_check_txt")
    @CachedMethod
    fun checkText(@t_2("str") text: String): ApiCall<BaseResponse<TxtCheckResult>>

    /**
     * Same path as RoomListApi.channelList, but looked up by channel name and returning one room
     * wrapper.
     */
    @o_2("rtc/channel_list")
    fun channelInfo(@t_2("channel_name") channelName: String): ApiCall<BaseResponse<ChannelRoomWrapper>>

    /**
     * sys defaults to android, so callers usually pass nothing.
     */
    @o_2("rtc/money")
    @CachedMethod
    fun currentCoins(
        @t_2("sys") sys: String = "android"
    ): ApiCall<BaseResponse<UserCurrentCoins>>

    @o_2("rtc/update_channel")
    @CachedMethod
    fun updateChannel(
        @t_2("channel_id") channelId: String,
        @t_2("channel_name") channelName: String,
        @t_2("notice") notice: String,
    ): ApiCall<BaseResponse<ChatDiceRes>>

    @o_2("rtc/close_room")
    @CachedMethod
    fun closeRoom(
        @t_2("channel_id") channelId: String,
        @t_2("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    @o_2("rtc/user_list")
    fun onlineUsers(@t_2("channel_name") channelName: String): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>


    /**
     * All ids travel in one string; the reply maps each key to a FriendType.
     */
    @o_2("friend/check_friend")
    @CachedMethod
    fun checkFriends(@t_2("f_uids") uids: String): ApiCall<BaseResponse<Map<String, FriendType>>>

    @o_2("friend/do_friend")
    @CachedMethod
    fun follow(
        @t_2("uids") uids: String,
        @t_2("tag") tag: String = "1",
    ): ApiCall<BaseResponse<Map<String, FriendType>>>

    /**
     * tag leads with a default, so the remaining arguments must be passed by name.
     */
    @o_2("rtc/microphone")
    fun removeMicUser(
        @t_2("tag") tag: String = "delete",
        @t_2("line_id") lineId: String,
        @t_2("uid") uid: String,
        @t_2("channel_id") channelId: String,
        @t_2("channel_name") channelName: String,
    ): ApiCall<BaseResponse<Unit>>

    @o_2("rtc/microphone_connect_set")
    fun micPriceInfo(@t_2("uid") roomUid: String): ApiCall<BaseResponse<RoomMicPriceInfoRes>>

    @o_2("rtc/save_channel_name")
    @CachedMethod
    fun saveChannelName(
        @t_2("name_cn") roomName: String,
        @t_2("channel_name") channelName: String,
        @t_2("room_type") roomType: String,
        @t_2("up_mic_limit") upMicLimit: String,
    ): ApiCall<BaseResponse<CreateRoomRes>>

    @o_2("home/dice")
    @CachedMethod
    fun dice(@t_2("question") question: String): ApiCall<BaseResponse<ChatDiceRes>>

    @o_2("rtc/rand_room_name")
    fun randomRoomName(): ApiCall<BaseResponse<CreateRoomRandomName>>

    /**
     * Same me/feedback endpoint as report; only the fb_type default differs, 2 here against 1
     * there.
     */
    @o_2("me/feedback")
    @CachedMethod
    fun feedback(
        @t_2("fb_type") fbType: String = "2",
        @t_2("pic_urls") picUrls: String,
        @t_2("short_type") shortType: String,
        @t_2("content") content: String,
    ): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>


    /**
     * top defaults to 1; uid and channelName must be named because a default comes first.
     */
    @o_2("rtc/microphone_top")
    fun stickyMic(
        @t_2("top") top: Int = 1,
        @t_2("uid") uid: String,
        @t_2("channel_name") channelName: String
    ): ApiCall<BaseResponse<Unit>>

    /**
     * Shares me/feedback with feedback, distinguished only by fb_type 1.
     */
    @o_2("me/feedback")
    @CachedMethod
    fun report(
        @t_2("fb_type") fbType: String = "1",
        @t_2("pic_urls") picUrls: String,
        @t_2("short_type") shortType: String,
        @t_2("content") content: String,
    ): ApiCall<BaseResponse<ChatRoomOnlineUsersRes>>

    @o_2("user/archives_list")
    @CachedMethod
    fun archives(): ApiCall<BaseResponse<ArchiveListRes>>

    @o_2("home/taluoxipai")
    fun taluoXipai(@t_2("uid") uid: String): ApiCall<BaseResponse<List<TaluoXipaiItem>>>

}
