/*
 * Declares the mic queue and mic line operations a chat room uses. Every method suspends and wraps
 * its outcome in a Result. That outcome is a request result, a queue snapshot, a queue count, user
 * info, a token string, or a Boolean for the other actions. Most calls take roomId and channelId.
 * moveInQueue, inviteToMic, joinMicLine and leaveMicLine take a lineId instead, and fetchMicInfo
 * takes no arguments.
 */
package app.chatroom.rtc

import app.rtc.micqueue.MicType
import app.user2.UserInfo2
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueRes
import com.zalberia.xuance.feature.rtc.mic.RtcReqMicResult

/**
 * RTC 麦位服务
 */
interface RtcMicService {
    /**
     * 申请排麦
     */
    suspend fun requestMic(
        roomId: String,
        channelId: String,
        pos: Int?,
    ): Result<RtcReqMicResult>

    /**
     * 申请付费排麦
     */
    suspend fun requestPaidMic(
        roomId: String,
        channelId: String,
        type: MicType,
        price: String,
    ): Result<RtcReqMicResult>

    /**
     * 取消自己排麦
     */
    suspend fun cancelMicRequest(
        roomId: String,
        channelId: String,
    ): Result<Boolean>

    /**
     * 调整麦位（从 posFrom 移到 posTo）
     */
    suspend fun moveInQueue(
        channelId: String,
        lineId: String,
        posFrom: Int,
        posTo: Int,
    ): Result<Boolean>

    /**
     * 邀请麦手上麦
     */
    suspend fun inviteToMic(
        targetUid: String,
        lineId: String,
        channelId: String,
        channelName: String,
    ): Result<Boolean>

    /**
     * 拉取麦位信息
     */
    suspend fun fetchMicQueue(
        roomId: String,
        channelId: String,
    ): Result<RtcMicQueueRes>

    /**
     * 拉取麦位统计信息
     */
    suspend fun fetchQueueSize(
        roomId: String,
    ): Result<Int>

    /**
     * 关闭麦位
     */
    suspend fun closeMicChannel(
        roomId: String,
        channelId: String,
    ): Result<Boolean>

    /**
     * 申请加入连麦房
     */
    suspend fun joinMicLine(
        lineId: String,
        channelId: String,
        channelName: String,
    ): Result<Boolean>

    /**
     * 申请退出连麦房
     */
    suspend fun leaveMicLine(
        lineId: String,
        channelId: String,
        channelName: String,
    ): Result<Boolean>

    /**
     * 拉取上麦用户信息
     */
    suspend fun fetchMicInfo(): Result<UserInfo2>

    /**
     * Like fetchQueueSize, this takes only the room id. It yields the token as a String inside the
     * Result, so callers must check for failure before using it.
     */
    suspend fun getRoomToken(
        roomId: String,
    ): Result<String>
}
