package app.dorvarel

import app.init.PayResult
import app.network.BaseResponse
import app.result.ApiResult
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

/** What the float window's mic presenter asks of the window: leave the mic, pay for the next period. */
interface FloatMicAction {
    suspend fun leaveMic(micUser: RtcMicQueueUser)

    suspend fun payForMic(
        lineId: String,
        source: String,
        onPaySuccess: suspend (Long) -> Unit,
        onError: suspend (ApiResult.Failure<BaseResponse<PayResult>>) -> Unit,
    )
}
