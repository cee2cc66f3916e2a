package app.rtc.micqueue

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import kotlinx.coroutines.flow.Flow

/**
 * Server calls suspend and return a Result. cancelQueue, toMic and the observe methods return at
 * once.
 */
interface RtcMicController {

    suspend fun fetchMicToken(): Result<String>

    fun destroy()

    fun observeMicUser(): Flow<RtcMicQueueUser?>

    fun getMicUser(): RtcMicQueueUser?

    fun getLocalMicUser(): RtcMicQueueUser?

    fun hasMicUser(): Boolean

    fun observeMicState(): Flow<MicState>

    fun observeMicEvents(): Flow<Pair<String, Int>>

    fun observeQueue(): Flow<MicQueueSnapshot>

    suspend fun requestMic(micType: MicType?, price: String?): Result<Boolean>

    suspend fun leaveMic(): Result<Boolean>

    fun cancelQueue()

    /**
     * force defaults to false.
     */
    fun toMic(force: Boolean = false)

    suspend fun kickFromMic(micUser: RtcMicQueueUser): Result<Boolean>

    fun setNotice(content: String?)

    fun sendMicMessage(content: String)

}
