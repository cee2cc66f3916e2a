/*
 * Declares Retrofit POST endpoints for user reports, general feedback, text screening and
 * authentication checks. Each call sends its arguments as query parameters, returns an ApiCall
 * over a BaseResponse and is marked CachedMethod.
 */
package app.api

import app.account.CachedMethod
import app.network.ApiCall
import app.network.BaseResponse
import com.zalberia.xuance.core.data.network.model.TxtCheckResult
import com.zalberia.xuance.core.data.network.model.UserAuthenticationRes
import retrofit2.http.POST
import retrofit2.http.Query

interface FeedbackApi {

    /**
     * Shares the me/feedback path with feedback but defaults fb_type to "1" and adds the target
     * uid. video_url is nullable here, and Retrofit leaves a null query parameter out of the
     * request.
     */
    @POST("me/feedback")
    @CachedMethod
    fun report(
        @Query("fb_type") fbType: String="1",
        @Query("uid_to") targetUid: String,
        @Query("pic_urls") picUrls: String,
        @Query("video_url") videoUrls: String?,
        @Query("short_type") shortType: String,
        @Query("content") contact: String,
    ): ApiCall<BaseResponse<Unit>>

    /**
     * fb_type defaults to "2", and video_url is non-null, so it is always sent, even when it is an
     * empty string.
     */
    @POST("me/feedback")
    @CachedMethod
    fun feedback(
        @Query("fb_type") fbType: String = "2",
        @Query("pic_urls") picUrls: String,
        @Query("video_url") videoUrls: String,
        @Query("short_type") shortType: String,
        @Query("content") contact: String,
    ): ApiCall<BaseResponse<Unit>>

    // 提交词条到后台检查
    @POST("user/sm_check_txt")
    @CachedMethod
    fun checkSensitiveText(
        @Query("str") str: String
    ): ApiCall<BaseResponse<TxtCheckResult>>

    // 检查是否实名认证
    @POST("user/check_authentication")
    @CachedMethod
    fun checkAuthentication(): ApiCall<BaseResponse<UserAuthenticationRes>>
}
