/*
 * Declares the login-related HTTP endpoints as a Retrofit interface. Each method is a POST that
 * sends all its inputs as query parameters and gets back a BaseResponse wrapped in an ApiCall. The
 * four login methods take only credentials from the caller. Device id, push id, OAID, Android id,
 * channel and platform are filled in through Kotlin default arguments, which are evaluated again
 * on every call, so they reflect the current device and preference state. Phone binding and user
 * merging both answer with BindMergeUserRes, while sending and checking an SMS return no payload.
 */
package app.api

import app.account.LoggedMethod
import app.config2.AppPreferences
import app.config2.ChannelProvider
import app.config2.DeviceIdentifier
import app.network.ApiCall
import app.network.BaseResponse
import app.push2.PushHelper
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.network.model.BindMergeUserRes
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

    /**
     * Binds the given phone number to the account uid. The reply type is the same one mergeUser
     * returns.
     */
    @POST("login/bind_phone")
    fun bindPhone(
        @Query("uid") uid: String,
        @Query("phone") phone: String
    ): ApiCall<BaseResponse<BindMergeUserRes>>

    @POST("login/sendSms")
    fun sendSms(@Query("phone") phone: String): ApiCall<BaseResponse<Unit>>


    /**
     * The body is Unit, so the outcome of the code check can only be read from the BaseResponse
     * wrapper.
     */
    @POST("login/checkSms")
    fun checkSms(
        @Query("phone") phone: String,
        @Query("sms_code") smsCode: String,
    ): ApiCall<BaseResponse<Unit>>


    /**
     * Takes the three values produced by a one-tap verification flow. last_login_sys defaults to
     * the literal "android", and a null OAID is sent as an empty string.
     */
    @POST("login/geetest_login")
    @LoggedMethod
    fun oneLogin(
        @Query("process_id") process_id: String,
        @Query("token") token: String,
        @Query("authcode") authcode: String,
        @Query("last_login_sys") last_login_sys: String = "android",
        @Query("device_id") device_id: String = DeviceIdentifier.getDeviceId(),
        @Query("push_id") push_id: String = PushHelper.getClientId(),
        @Query("oaid") oaid: String = AppPreferences.deviceOAID ?: "",
        @Query("channel") channel: String = ChannelProvider.channel(),
        @Query("android_id") androidID: String = DeviceIdentifier.getAndroidId()
    ): ApiCall<BaseResponse<AppUser>>

    /**
     * 用户合并接口
     */
    @POST("login/user_merge")
    fun mergeUser(
        @Query("uid_from") fromUid: String,
        @Query("uid_to") toUid: String
    ): ApiCall<BaseResponse<BindMergeUserRes>>


    /**
     * Uses the same third_login endpoint as qqLogin. The tag query value, "weixin" by default, is
     * what tells the two calls apart on the wire.
     */
    @POST("login/third_login")
    @LoggedMethod
    fun weixinLogin(
        @Query("tag") tag: String = "weixin",
        @Query("third_id") authCode: String,
        @Query("device_id") device_id: String = DeviceIdentifier.getDeviceId(),
        @Query("last_login_sys") last_login_sys: String = "android",
        @Query("push_id") push_id: String = PushHelper.getClientId(),
        @Query("channel") channel: String = ChannelProvider.channel(),
        @Query("oaid") oaid: String = AppPreferences.deviceOAID ?: "",
        @Query("android_id") androidID: String = DeviceIdentifier.getAndroidId()
    ): ApiCall<BaseResponse<AppUser>>


    /**
     * The phone number is sent under the query key "pen", not "phone" as in the other phone
     * endpoints.
     */
    @POST("login/index")
    @LoggedMethod
    fun phoneLogin(
        @Query("pen") phone: String,
        @Query("sms_code") smsCode: String,
        @Query("device_id") device_id: String = DeviceIdentifier.getDeviceId(),
        @Query("last_login_sys") last_login_sys: String = "android",
        @Query("push_id") push_id: String = PushHelper.getClientId(),
        @Query("channel") channel: String = ChannelProvider.channel(),
        @Query("oaid") oaid: String = AppPreferences.deviceOAID ?: "",
        @Query("android_id") androidID: String = DeviceIdentifier.getAndroidId()
    ): ApiCall<BaseResponse<AppUser>>

    /**
     * Unlike weixinLogin, this call also sends the nickname and avatar URL along with the openId,
     * which is passed as third_id.
     */
    @POST("login/third_login")
    @LoggedMethod
    fun qqLogin(
        @Query("tag") tag: String = "qq",
        @Query("third_id") openId: String,
        @Query("nickname") nickname: String,
        @Query("avatar_url") avatar_url: String,
        @Query("device_id") device_id: String = DeviceIdentifier.getDeviceId(),
        @Query("last_login_sys") last_login_sys: String = "android",
        @Query("push_id") push_id: String = PushHelper.getClientId(),
        @Query("channel") channel: String = ChannelProvider.channel(),
        @Query("oaid") oaid: String = AppPreferences.deviceOAID ?: "",
        @Query("android_id") androidID: String = DeviceIdentifier.getAndroidId()
    ): ApiCall<BaseResponse<AppUser>>
}
