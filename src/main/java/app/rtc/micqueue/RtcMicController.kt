package app.rtc.micqueue

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import kotlinx.coroutines.flow.Flow

/**
 * Server calls suspend and return a Result. cancelQueue, toMic and the observe methods return at
 * once.
 */
interface RtcMicController {

    fun destroy()

    fun observeMicUser(): Flow<RtcMicQueueUser?>

    /** The user the current mic state concerns (in queue, ready or on mic). */
    val micUser: RtcMicQueueUser?

    val localMicUser: RtcMicQueueUser?

    fun isOnMic(): Boolean

    fun observeMicState(): Flow<MicState>

    /** (local uid, seconds on mic); ("", -1) when no timer runs. */
    fun observeMicEvents(): Flow<Pair<String, Int>>

    fun observeQueue(): Flow<MicQueueSnapshot>

    suspend fun reqMic(type: MicType, price: String): Result<Boolean>

    suspend fun joinOnMic(): Result<Boolean>

    suspend fun exitOnMic(user: RtcMicQueueUser): Result<Boolean>

    suspend fun exitMicQueue(): Result<String>

    fun cancelQueue()

    /**
     * mute defaults to false.
     */
    fun toMic(mute: Boolean = false)

    /** Tells the room over IM that the queue changed and refetches it. */
    fun setNotice(source: String)

    fun sendMicMessage(targetUid: String)

}
