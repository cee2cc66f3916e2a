/*
 * Declares the Retrofit endpoint that uploads one analytics event as query parameters of a POST to
 * login/upload_burying_point and returns an ApiCall wrapper; version is sent as 1.0.0 unless the
 * caller passes another.
 */
package app.binding

import app.network.ApiCall
import app.network.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface AppStatisticApiService {

    //上传统计数据
    @POST("login/upload_burying_point")
    fun statisticUpload(
        @Query("uid") uid: String,
        @Query("did") did: String,
        @Query("device_info") device_info: String,
        @Query("app_info") app_info: String,
        @Query("event_time") event_time: String,
        @Query("event_key") key: String,
        @Query("event_type") type: String,
        @Query("event_data") data: String,
        @Query("event_extra_data") extra_data: String,
        @Query("version") version: String = "1.0.0",
    ): ApiCall<BaseResponse<Unit>>

}
