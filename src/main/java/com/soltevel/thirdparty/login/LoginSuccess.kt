/*
 * Holds the payload of a successful login for each provider, as a sealed Parcelable so it can be
 * nested inside LoginResult.Success. The QQ case carries the user's openId, nickname and avatar,
 * and the WeChat case only an auth code. Each case has a @JvmField CREATOR that rebuilds it field
 * by field.
 */
package com.soltevel.thirdparty.login

import android.os.Parcel
import android.os.Parcelable

sealed class LoginSuccess : Parcelable {

    abstract fun toSuccessString(): String

    class QQLoginSuccess(
        val openId: String,
        val nickname: String,
        val avatar: String
    ) : LoginSuccess() {

        companion object {
            @JvmField
            val CREATOR = QQLoginSuccessCreator()
        }

        override fun toSuccessString(): String {
            // The avatar is left out of the text, e.g. qq:success(123,Tom).
            return "qq:success($openId,$nickname)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Fields are written in the order openId, nickname, avatar, and the creator reads them
            // back by position in that same order, so reordering either side swaps the values.
            out.writeString(openId)
            out.writeString(nickname)
            out.writeString(avatar)
        }

        class QQLoginSuccessCreator : Parcelable.Creator<QQLoginSuccess> {
            override fun createFromParcel(parcel: Parcel): QQLoginSuccess {
                // Each read uses !!, so a parcel holding a null string throws instead of building
                // the object.
                return QQLoginSuccess(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<QQLoginSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }

    // wx 授权成功只会返回授权码
    class WechatLoginSuccess(val authCode: String) : LoginSuccess() {

        companion object {
            @JvmField
            val CREATOR = WechatLoginSuccessCreator()
        }

        override fun toSuccessString(): String {
            return "wechat:success($authCode)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(authCode)
        }

        class WechatLoginSuccessCreator : Parcelable.Creator<WechatLoginSuccess> {
            override fun createFromParcel(parcel: Parcel): WechatLoginSuccess {
                return WechatLoginSuccess(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<WechatLoginSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }

}
