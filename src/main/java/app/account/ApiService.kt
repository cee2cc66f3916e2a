/*
 * Declares the Retrofit endpoints for reporting app and device info, fetching start-up config and
 * creating WeChat Pay and Alipay orders; every call returns an ApiCall wrapping a BaseResponse.
 * Query defaults are Kotlin default arguments, so they are evaluated at each call rather than
 * once.
 */
package app.account

import app.activity.HomeTabSections
import app.activity.getUserAgent
import app.config2.ChannelProvider
import app.config2.DeviceIdentifier
import app.core.AppConfig
import app.network.ApiCall
import app.network.BaseResponse
import app.pay.OrderString
import app.pay.WxPayRequest
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Only oaid lacks a default, so every caller must supply it; the rest come from AppConfig,
     * ChannelProvider, DeviceIdentifier, HomeTabSections and getUserAgent.
     */
    @POST("login/upload_app_info")
    fun uploadAppInfo(
        @Query("sys") sys: String = "android",
        @Query("ver") versionName: String = AppConfig.versionName,
        @Query("app_channel") appChannel: String = ChannelProvider.channel(),
        @Query("oaid") oaid: String,
        @Query("manufacturer") manufacturer: String = HomeTabSections.current.toString(),
        @Query("device_id") deviceId: String = DeviceIdentifier.getDeviceId(),
        @Query("channel") channel: String = HomeTabSections.manufacturerStringForChannel,
        @Query("ua") ua: String = getUserAgent(),
        @Query("android_id") androidID: String = DeviceIdentifier.getAndroidId(),
    ): ApiCall<BaseResponse<JsonObject?>>

    /**
     * Unlike uploadAppInfo, ver joins name and code: versionName 1.2.0 with versionCode 5 sends
     * 1.2.0.5.
     */
    @POST("login/get_start_config")
    fun startUpConfig(
        @Query("sys") sys: String = "android",
        @Query("channel") channel: String = ChannelProvider.channel(),
        @Query("ver") versionName: String = "${AppConfig.versionName}.${AppConfig.versionCode}",
    ): ApiCall<BaseResponse<JsonObject>>

    @Signed
    @POST("pay/weixin_unifiedorder")
    fun createWeixinOrder(
        @Body req: Map<String, String>
    ): ApiCall<BaseResponse<WxPayRequest>>

    @Signed
    @POST("pay/get_alipay_order_str")
    fun createAlipayOrder(
        @Body req: Map<String, String>
    ): ApiCall<BaseResponse<OrderString>>
}
