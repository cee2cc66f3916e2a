package app.init

import app.network.ApiCall
import app.network.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

/** The paid mic's charge, one period on the mic line; the path is the backend stand-in's (stubs/server/StubRooms.kt). */
interface PayApi {
    @POST("rtc/mic_pay")
    fun pay(
        @Query("channel_id") channelId: String,
        @Query("channel_name") channelName: String,
        @Query("line_id") lineId: String,
    ): ApiCall<BaseResponse<PayResult>>
}

/** The balance left after the charge. */
class PayResult(val amount: Long?)
