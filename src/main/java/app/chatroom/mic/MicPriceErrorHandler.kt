/*
 * Handles a failed mic price info request by passing the failure to logFailure. Nothing else
 * happens here: no retry and no message to the user.
 */
package app.chatroom.mic

import app.network.BaseResponse
import app.network.logFailure
import app.result.ApiResult
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes

object MicPriceErrorHandler : (ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) -> Unit {
    override fun invoke(p1: ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) {
        reportError(p1)
    }

    private fun reportError(error: ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) {
        error.logFailure()
    }
}
