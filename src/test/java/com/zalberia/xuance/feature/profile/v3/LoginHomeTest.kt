package com.zalberia.xuance.feature.profile.v3

import android.content.Intent
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginHomeTest : LoginTestBase() {

    @Test
    fun oneKeyFallsBackToTheEntrancesAndThePhoneEntranceOpensPhoneLogin() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(LoginHomeV3Activity::class.java, Intent(app, LoginHomeV3Activity::class.java)).setup().get()
        idle()
        assertTrue(texts(home).contains("手机号登录"))
        click(home, "手机号登录")
        assertEquals(PhoneLoginV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
