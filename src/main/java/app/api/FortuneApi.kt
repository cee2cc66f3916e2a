/*
 * Declares one Retrofit endpoint that fetches a FortuneItem for a location, a birthday and a date,
 * all sent as string query parameters.
 */
package app.api

import app.account.CachedMethod
import app.model.FortuneItem
import app.network.ApiCall
import app.network.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface FortuneApi {
    @POST("xingpan/luck_day")
    @CachedMethod
    fun getLuckDay(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("birthday") birthday: String,
        @Query("date") date: String
    ): ApiCall<BaseResponse<FortuneItem>>
}
