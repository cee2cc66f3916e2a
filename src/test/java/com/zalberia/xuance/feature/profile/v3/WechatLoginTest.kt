/*
 * Checks how third-party login behaves without the partner apps installed. WeChat is set up with a
 * stub config and then looked up through LoginHandlerRegistry. The QQ fallback reports a failure
 * to its listener once QQLogin2Activity starts.
 */
package com.zalberia.xuance.feature.profile.v3

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import app.login.LoginHandlerRegistry
import app.login.LoginType
import app.pay.WxPayRequest
import app.pay.alipay.PaymentParams
import app.wechat.WxConfig
import app.wechat.WxConfigManager
import com.soltevel.thirdparty.login.LoginResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WechatLoginTest {

    @Test
    fun wechatLoginWithoutTheWechatAppAnswersNotInstalled() {
        // A minimal WeChat config: a 1×1 thumbnail, logs that go nowhere, and a pay call that
        // always fails.
        WxConfigManager.initialize(object : WxConfig {
            override val appContext: Context = RuntimeEnvironment.getApplication()
            override val appId = "wx-test"
            override val thumbnail: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            override fun log(msg: String) {}
            override fun logError(msg: String) {}
            override suspend fun pay(params: PaymentParams): Result<WxPayRequest> = Result.failure(IllegalStateException())
        })
        LoginHandlerRegistry.clear()
        // A bare FragmentActivity is enough as the host for the availability check and the login.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The QQ test expects an UnInstall result when QQ is missing; here the same is checked for
        // WeChat.
        val handler = LoginHandlerRegistry.get(LoginType.Wechat)!!
        // The login home offers no WeChat entry then, and a login started anyway (from H5) is UnInstall.
        assertFalse(handler.isAvailable(activity))
        // runBlocking is used because login suspends.
        assertSame(LoginResult.UnInstall, runBlocking { handler.login(activity) })
    }

    @Test
    fun qqFallbackLoginReportsTheSdkFailure() {
        var failure: String? = null
        // Only onFailure records anything, so failure stays null unless the SDK reports an error.
        qq.QqFallbackLogin.start(object : qq.QqLoginListener {
            override fun onSuccess(openId: String, accessToken: String?, expiresAt: String?) {}
            override fun onFailure(message: String?) { failure = message }
            override fun onCancel() {}
        })
        Robolectric.buildActivity(com.soltevel.thirdparty.login.qq.QQLogin2Activity::class.java).setup()
        // Idling the looper lets the activity's queued work reach the listener before the check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assert(failure?.contains("QQ is not available") == true) { "failure was $failure" }
    }
}
