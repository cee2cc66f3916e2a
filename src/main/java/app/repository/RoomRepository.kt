package app.repository

import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.UserCurrentCoins
import app.model.ChannelRoomWrapper

/**
 * Channel name and id are both Strings throughout, so a swap compiles silently.
 */
interface RoomRepository {
    suspend fun joinVoiceChannel(lineId: String, uid: String, channelId: String, channelName: String): Result<Boolean>

    /**
     * position is the seat index; leaveSeat takes the same pair.
     */
    suspend fun moveToSeat(channelId: String, position: Int): Result<Unit>

    suspend fun setMicMuted(mute: Boolean, lineId: String, uid: String): Result<Boolean>

    suspend fun fetchChannelInfo(channelName: String): Result<ChannelRoomWrapper>

    suspend fun getCurrentCoins(): Result<UserCurrentCoins>

    suspend fun updateChannel(channelId: String, channelName: String): Result<Unit>

    suspend fun leaveSeat(channelId: String, position: Int): Result<Unit>

    /**
     * Argument order here is name before id, the reverse of updateChannel.
     */
    suspend fun updateAnnouncement(announcement: String, channelName: String, channelId: String): Result<Boolean>

    suspend fun fetchChannelMembers(channelName: String): Result<List<AppUser>>
}
