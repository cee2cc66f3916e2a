package com.zalberia.xuance.feature.profile.v3

import app.config2.AppEnvironment
import app.service.ServiceRegistry
import app.user.ProfileState
import com.zalberia.xuance.app.tasks.InitWebRunnable
import instance.BasicInstanceType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pool.WebViewPool
import java.net.URLEncoder

/** The H5 profile page saves the user's edits through the bridge of the app's web container. */
class SaveUserInfoBridgeTest : LoginTestBase() {

    @Test
    fun thePageSavesTheSignedInUsersOwnInfoOnly() {
        val user = login("13800000091")
        account.dispatchEvent(ProfileState.LoggedIn(user), "test")
        // The web container's start-up task has to run before WebViewPool can supply a configured
        // WebView.
        InitWebRunnable().run()
        val webView = WebViewPool.obtain()
        val client = shadowOf(webView).webViewClient
        // Each handler is registered under its own name(), so saveUserInfo reaches whichever
        // handler gives that name.
        ServiceRegistry.collect(BasicInstanceType::class.java).forEach { webView.registerHandler(it.name(), it) }
        // The page is marked as finished on the H5 business host.
        client.onPageFinished(webView, AppEnvironment.current().h5BizHost + "/#/")
        // the page's side of the bridge: its queued message, fetched by the native side
        @Suppress("DEPRECATION")
        fun pageSaves(userJson: String) {
            // The data field holds the inner {"user":…} JSON as a quoted string, not as a nested
            // object.
            val message = """[{"handlerName":"saveUserInfo","data":${org.json.JSONObject.quote("""{"user":$userJson}""")},"callbackId":"cb_1"}]"""
            // Two URL steps: the first signals that a message is queued, and the second hands over
            // the URL-encoded queue that the native side asked for.
            client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
            client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"))
            idle()
        }

        pageSaves("""{"uid":"${user.uid}","nickname":"新名字"}""")
        assertEquals("新名字", account.user?.nickname)
        // The uid differs from the signed-in user, so the nickname keeps its earlier value.
        pageSaves("""{"uid":"someone-else","nickname":"别人"}""")
        assertEquals("新名字", account.user?.nickname)
    }
}
