/*
 * Declares one Retrofit POST that fetches a list of ImageUrls chosen by a tag query parameter.
 */
package app.api

import app.model.ImageUrls
import app.network.ApiCall
import app.network.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {

    @POST("home/ad")
    fun getHomeAd(@Query("tag") tag: String): ApiCall<BaseResponse<List<ImageUrls>>>
}
