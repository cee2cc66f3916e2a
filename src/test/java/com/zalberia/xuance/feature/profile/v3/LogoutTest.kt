/*
 * Checks that logging out, with ProfileAppLike's start-up hook watching the account service, wipes
 * the WebView cache directory and opens the login home again. The account service is the
 * hand-wired one from LoginTestBase.
 */
package com.zalberia.xuance.feature.profile.v3

import android.os.Looper
import app.user.ProfileState
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ProfileAppLike
import java.io.File

class LogoutTest : LoginTestBase() {

    @Test
    fun logoutDropsTheWebCacheAndReopensTheLoginHome() {
        val app = RuntimeEnvironment.getApplication()
        // the app's start-up hook, watching this account service
        ProfileAppLike().init(app)
        account.dispatchEvent(ProfileState.LoggedIn(login("13800000061")), "test")
        // A file under cacheDir/webview/page, so that the parent directory exists and is not empty
        // when logout runs.
        val cache = File(app.cacheDir, "webview/page").apply { parentFile!!.mkdirs(); writeText("x") }
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every start the login caused, so the next intent read can only come from the
        // logout.
        while (shadowOf(app).nextStartedActivity != null) Unit

        account.dispatchEvent(ProfileState.Empty, "logout")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginHomeV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The whole webview directory has to be gone, not just the file.
        assertFalse(cache.parentFile!!.exists())
    }
}
