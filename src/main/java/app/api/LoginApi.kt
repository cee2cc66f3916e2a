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
import dm.o_2
import dm.t_2

/**
 * Every endpoint here returns a BaseResponse whose payload may be null, so callers check the
 * payload as well as the call result.
 */
interface LoginApi {

    @o_2("login/bind_phone")
    fun bindPhone(
        @t_2("uid") uid: String,
        @t_2("phone") phone: String
    ): ApiCall<BaseResponse<BindMergeUserRes?>>

    @o_2("login/sendSms")
    fun sendSms(@t_2("phone") phone: String): ApiCall<BaseResponse<Unit?>>


    @o_2("login/checkSms")
    fun checkSms(
        @t_2("phone") phone: String,
        @t_2("sms_code") smsCode: String,
    ): ApiCall<BaseResponse<Unit?>>


    /**
     * Device fields default to values read at call time, so a changed push client id or channel is
     * picked up on the next call. A missing stored oaid is sent as an empty string.
     */
    @o_2("login/geetest_login")
    @LoggedMethod
    fun oneLogin(
        @t_2("process_id") process_id: String,
        @t_2("token") token: String,
        @t_2("authcode") authcode: String,
        @t_2("last_login_sys") last_login_sys: String = "android",
        @t_2("device_id") device_id: String = DeviceIdentifier.deviceId,
        @t_2("push_id") push_id: String = PushHelper.instance.clientId,
        @t_2("oaid") oaid: String = AppPreferences.deviceOAID2 ?: "",
        @t_2("channel") channel: String = ChannelProvider.channel,
        @t_2("android_id") androidID: String = DeviceIdentifier.androidId
    ): ApiCall<BaseResponse<AppUser?>>

    /**
     * 用户合并接口
     */
    @o_2("login/user_merge")
    fun mergeUser(
        @t_2("uid_from") fromUid: String,
        @t_2("uid_to") toUid: String
    ): ApiCall<BaseResponse<BindMergeUserRes?>>


    /**
     * Shares its path with qqLogin; only tag tells the two apart. Because tag has a default and
     * comes before authCode, callers pass authCode by name.
     */
    @o_2("login/third_login")
    @LoggedMethod
    fun weixinLogin(
        @t_2("tag") tag: String = "weixin",
        @t_2("third_id") authCode: String,
        @t_2("device_id") device_id: String = DeviceIdentifier.deviceId,
        @t_2("last_login_sys") last_login_sys: String = "android",
        @t_2("push_id") push_id: String = PushHelper.instance.clientId,
        @t_2("channel") channel: String = ChannelProvider.channel,
        @t_2("oaid") oaid: String = AppPreferences.deviceOAID2 ?: "",
        @t_2("android_id") androidID: String = DeviceIdentifier.androidId
    ): ApiCall<BaseResponse<AppUser?>>


    /**
     * The phone number goes under the key "pen", not "phone" as in sendSms and checkSms; renaming
     * the parameter leaves the key unchanged.
     */
    @o_2("login/index")
    @LoggedMethod
    fun phoneLogin(
        @t_2("pen") phone: String,
        @t_2("sms_code") smsCode: String,
        @t_2("device_id") device_id: String = DeviceIdentifier.deviceId,
        @t_2("last_login_sys") last_login_sys: String = "android",
        @t_2("push_id") push_id: String = PushHelper.instance.clientId,
        @t_2("channel") channel: String = ChannelProvider.channel,
        @t_2("oaid") oaid: String = AppPreferences.deviceOAID2 ?: "",
        @t_2("android_id") androidID: String = DeviceIdentifier.androidId
    ): ApiCall<BaseResponse<AppUser?>>

    @o_2("login/third_login")
    @LoggedMethod
    fun qqLogin(
        @t_2("tag") tag: String = "qq",
        @t_2("third_id") openId: String,
        @t_2("nickname") nickname: String,
        @t_2("avatar_url") avatar_url: String,
        @t_2("device_id") device_id: String = DeviceIdentifier.deviceId,
        @t_2("last_login_sys") last_login_sys: String = "android",
        @t_2("push_id") push_id: String = PushHelper.instance.clientId,
        @t_2("channel") channel: String = ChannelProvider.channel,
        @t_2("oaid") oaid: String = AppPreferences.deviceOAID2 ?: "",
        @t_2("android_id") androidID: String = DeviceIdentifier.androidId
    ): ApiCall<BaseResponse<AppUser?>>
}
