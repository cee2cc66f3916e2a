/*
 * Registers RTC setup as a startup task: running the task hands a newly built RtcEnvironment to
 * RtcInit.init, and the RTC module reads its settings, services and logging through that object.
 * RtcEnvironment builds its IM config, mic service and empty listener once in its init block. The
 * user-dependent values appKey and appId are read from AccountService on every access. The nested
 * RtcApiServiceImpl turns each mic or queue operation into an AppRtcApiService request, awaits it
 * and converts the ApiResult into a Kotlin Result, usually reducing success to true or to a field
 * of the response data.
 */
package app.init

import account.AccountService
import android.content.Context
import app.account.isInsufficientBalance
import app.chatroom.rtc.RtcConfig
import app.chatroom.rtc.RtcImConfig
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcListener
import app.chatroom.rtc.RtcMicService
import app.config2.AppEnvironment
import app.core.AppConfig
import app.core.AppContextHolder
import app.rtc.micqueue.MicType
import app.result.ApiResult
import app.result.toKtResult
import app.thirdparty.InitTask
import app.user2.UserInfo2
import callbacks.ServiceLocator
import com.google.gson.Gson
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueRes
import com.zalberia.xuance.feature.rtc.mic.RtcReqMicResult
import app.json.GsonProvider
import logging.LogManager

internal class InitRtcRunnable : InitTask("rtc") {

    companion object {}

    /**
     * The name argument is ignored. Each run builds a fresh RtcEnvironment, so running the task
     * again creates new config, service and listener instances.
     */
    override fun execute(name: String) {
        RtcInit.init(RtcEnvironment())
    }

    class RtcEnvironment : RtcConfig {

        private val config: RtcImConfig
        private val apiService: RtcMicService
        private val listener: RtcListener

        /**
         * AppEnvironment is read only here, so later changes to agoraAppId or imAppKey are not
         * seen by an existing environment.
         */
        init {
            val e = AppEnvironment
            config = RtcImConfig(e.agoraAppId, e.imAppKey)
            apiService = RtcApiServiceImpl()
            listener = EmptyRtcListener()
        }

        /**
         * The message is only written to the debug log; nothing is stored.
         */
        override fun setToken(msg: String) {
            LogManager.logger.debug("RtcEngine", msg)
        }

        /**
         * The value is the inverse of AppConfig.testing, so it is true whenever testing is off.
         */
        override val isDebug: Boolean
            get() = !AppConfig.testing

        override fun gson(): Gson {
            return GsonProvider.getGson()
        }

        /**
         * The value is built locally with no network call. For example, uid "42" yields
         * "xuance42".
         */
        override fun getUserSign(uid: String): String {
            return "xuance$uid"
        }

        /**
         * This returns the current user's nickname, looked up again on each read, or an empty
         * string when AccountService has no user.
         */
        override val appKey: String get() {
            val userInfo = ServiceLocator.getTypeService(AccountService::class.java).user
            return userInfo?.nickname ?: ""
        }

        /**
         * This returns the current user's uid, or an empty string when no user is present.
         */
        override val appId: String get() {
            val userInfo = ServiceLocator.getTypeService(AccountService::class.java).user
            return userInfo?.uid ?: ""
        }

        override val micService: RtcMicService get() {
            return apiService
        }

        override val context: Context get() {
            return AppContextHolder.application
        }

        /**
         * The block is evaluated only when testing is off, so the cost of building the message is
         * skipped in testing.
         */
        override fun logLazy(block: () -> String) {
            if (AppConfig.testing) {
                return
            }
            LogManager.logger.info("RtcEngine", msg = block())
        }

        override fun logChatSdk(msg: String) {
            LogManager.logger.info("RtmEngine", msg)
        }

        override val environment: RtcImConfig get() {
            return config
        }

        override fun log(msg: String) {
            LogManager.logger.info("RtcEngine", msg)
        }

        override fun logError(msg: String) {
            LogManager.logger.error("RtcEngine", msg)
        }

        class RtcApiServiceImpl : RtcMicService {

            /**
             * Each method below looks up AppRtcApiService per call and suspends on await. Mapping
             * to true discards the response body, so the caller can only tell success from
             * Result.failure.
             */
            override suspend fun moveInQueue(channelId: String, lineId: String, posFrom: Int, posTo: Int): Result<Boolean> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).changeMic(
                    channelId = channelId,
                    lineId = lineId,
                    posFrom = posFrom,
                    posTo = posTo
                ).await()
                return result.toKtResult().map { true }
            }

            override suspend fun fetchQueueSize(roomId: String): Result<Int> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).getMemberCnt(roomId).await()
                // A null user list counts as zero. A response with three users yields 3.
                return result.toKtResult().map { it.data.users?.size ?: 0 }
            }

            override suspend fun closeMicChannel(roomId: String, channelId: String): Result<Boolean> {
                // The roomId and channelId are passed as named arguments to onJoinSuccess, and the
                // response body is discarded.
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).onJoinSuccess(
                    channelId = channelId,
                    roomId = roomId,
                ).await()
                return result.toKtResult().map { true }
            }

            override suspend fun leaveMicLine(lineId: String, channelId: String, channelName: String): Result<Boolean> {
                // The caller's channelName is sent as the sess parameter, matching joinMicLine and
                // inviteToMic.
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).exitOnMic(
                    channelId = channelId,
                    lineId = lineId,
                    sess = channelName,
                ).await()
                return result.toKtResult().map { true }
            }

            override suspend fun joinMicLine(lineId: String, channelId: String, channelName: String): Result<Boolean> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).joinOnMic(
                    channelId = channelId,
                    lineId = lineId,
                    sess = channelName
                ).await()
                return result.toKtResult().map { true }
            }

            override suspend fun requestMic(roomId: String, channelId: String, pos: Int?): Result<RtcReqMicResult> {
                // The disabled field always carries MicType.Normal's code, and roomId is sent as
                // roomLineID. A null pos is forwarded unchanged.
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).reqMicByPos(
                    channelId = channelId,
                    disabled = MicType.Normal.code.toString(),
                    roomLineID = roomId,
                    position = pos,
                ).await()
                return result.toKtResult().map { it.data }
            }

            override suspend fun fetchMicQueue(roomId: String, channelId: String): Result<RtcMicQueueRes> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).getMikQueueInfo(roomId, channelId).await()
                return result.toKtResult().map { it.data }
            }

            override suspend fun getRoomToken(roomId: String): Result<String> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).getRoomToken(roomId).await()
                // A missing token becomes an empty string instead of a failure, so callers see ""
                // as a successful result.
                return result.toKtResult().map { it.data.token ?: "" }
            }

            override suspend fun inviteToMic(targetUid: String, lineId: String, channelId: String, channelName: String): Result<Boolean> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).letUserOnMic(
                    channelId = channelId,
                    lineId = lineId,
                    sess = channelName,
                    targetUid = targetUid,
                ).await()
                return result.toKtResult().map { true }
            }

            override suspend fun cancelMicRequest(roomId: String, channelId: String): Result<Boolean> {
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).exitMikQueue(roomId, channelId).await()
                // The raw ApiResult is matched instead of calling toKtResult, so the failure can
                // be inspected before it is converted. Failures other than insufficient balance
                // become exceptions through toException.
                return when (result) {
                    // An insufficient-balance failure still counts as having left the queue
                    is ApiResult.Failure -> if (result.isInsufficientBalance()) {
                        Result.success(true)
                    } else {
                        Result.failure(result.toException())
                    }

                    is ApiResult.Success -> {
                        Result.success(true)
                    }
                }
            }

            override suspend fun fetchMicInfo(): Result<UserInfo2> {
                // The request passes uid as null. A missing accessToken or username becomes an
                // empty string in UserInfo2. The lambda's res parameter shadows the outer res.
                val res = ServiceLocator.getTypeService(AppRtcApiService::class.java).getImToken(uid = null).await()
                val ktRes = res.toKtResult()
                val resBean = ktRes.map { res ->
                    UserInfo2(
                        token = res.data.accessToken ?: "",
                        userName = res.data.user?.username ?: "",
                    )
                }
                return resBean
            }

            override suspend fun requestPaidMic(roomId: String, channelId: String, type: MicType, price: String): Result<RtcReqMicResult> {
                // The roomId is sent as lineId, the type as its numeric code in string form, and
                // the price exactly as given.
                val result = ServiceLocator.getTypeService(AppRtcApiService::class.java).addMikQueue(
                    lineId = roomId,
                    channelId = channelId,
                    type = type.code.toString(),
                    price = price,
                ).await()
                return result.toKtResult().map { it.data }
            }
        }

        /**
         * The class declares no members, so every RtcListener callback takes the interface's own
         * behaviour.
         */
        class EmptyRtcListener : RtcListener
    }
}
