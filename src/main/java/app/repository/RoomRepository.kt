package app.repository

import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.UserCurrentCoins
import app.model.ChannelRoomWrapper

/**
 * Channel name and id are both Strings throughout, so a swap compiles silently.
 */
interface RoomRepository {
    suspend fun kickUser(lineId: String, uid: String, channelId: String, channelName: String): Result<Boolean>

    /**
     * position is the seat index; closeSeat takes the same pair.
     */
    suspend fun openSeat(channelId: String, position: Int): Result<Unit>

    suspend fun muteUser(mute: Boolean, lineId: String, uid: String): Result<Boolean>

    suspend fun fetchChannelInfo(channelName: String): Result<ChannelRoomWrapper>

    suspend fun getCurrentCoins(): Result<UserCurrentCoins>

    suspend fun disbandRoom(channelId: String, channelName: String): Result<Unit>

    suspend fun closeSeat(channelId: String, position: Int): Result<Unit>

    /**
     * Argument order here is name before id, the reverse of disbandRoom.
     */
    suspend fun updateAnnouncement(announcement: String, channelName: String, channelId: String): Result<Boolean>

    suspend fun fetchOnlineUsers(channelName: String): Result<List<AppUser>>
}
