/*
 * Calls the phone-login and SMS-code view models directly against the stub backend and the base's
 * repository, without any screens. The phone model sends the code and the auth model logs in with
 * it. awaitUntil runs the main looper until the model's state shows that the backend call has come
 * back. Toasts get a plain style, so the error toast can be shown and read.
 */
package com.zalberia.xuance.feature.profile.v3

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import app.core.AppConfig
import app.ui.StyleConfig
import app.ui.ToastManager
import app.ui.ViewFactory
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3ViewModel
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

class PhoneLoginTest : LoginTestBase() {

    @Before
    fun releaseBuildAndToasts() {
        // testing = true is the release path: the SMS is really requested.
        AppConfig.testing = true
        // All three toast styles share this factory: a plain TextView that carries the platform's
        // message id.
        val toastView = object : ViewFactory {
            override fun createView(context: Context): View = TextView(context).apply { id = android.R.id.message }
            override fun gravity() = Gravity.CENTER
            override fun minWidth() = 0
        }
        ToastManager.setToastStyle(RuntimeEnvironment.getApplication(), object : StyleConfig {
            override val selectedStyle = toastView
            override val defaultStyle = toastView
            override val accentStyle = toastView
            override fun getString(@StringRes res: Int) = ""
        })
    }

    @After
    fun debugBuild() {
        AppConfig.testing = false
    }

    /** The phone screen sends the code; the code screen logs in with it. */
    private fun codeLogin(phone: String, code: (String) -> String): PhoneAuthCodeViewModel {
        // isPrivacyGranted is set to true in the saved state, so sendCode runs without a consent
        // step.
        val phoneModel = PhoneLoginV3ViewModel(SavedStateHandle(mapOf("isPrivacyGranted" to true)), repo, stats)
        phoneModel.sendCode(phone)
        // codeSendForPhone is a pair whose first value is the number the code went to; it matches
        // only once the backend's answer has been handled.
        awaitUntil { phoneModel.getUiStateFlow().value.codeSendForPhone.first == phone }
        val authModel = PhoneAuthCodeViewModel(SavedStateHandle(mapOf("phone" to phone)), repo, stats)
        // code maps the backend's real code to the one that is typed, so a single helper covers
        // both the right code and a wrong one.
        authModel.login(phone, code(backend.smsCode(phone)!!))
        // Waits for either end state: success, or the login no longer running after a refusal.
        awaitUntil { authModel.uiState.value.success || !authModel.uiState.value.isInLogin }
        return authModel
    }

    @Test
    fun phoneAndSmsCodeLogInANewUser() {
        val state = codeLogin("13800000031") { it }.uiState.value
        assertTrue(state.success)
        // isNewUse is 1 for a number the backend had not seen and 0 for a registered one.
        assertEquals(1, state.isNewUse)
        assertEquals("13800000031", account.user?.phone)
        // Statistics events are stored as "key:status", so this checks the success event.
        assertTrue("native_phone_load:success" in events)
    }

    @Test
    fun theCodeButtonIsFreeAgainOnceTheCodeIsSent() {
        val model = PhoneLoginV3ViewModel(SavedStateHandle(mapOf("isPrivacyGranted" to true)), repo, stats)
        model.sendCode("13800000035")
        awaitUntil { model.getUiStateFlow().value.codeSendForPhone.first == "13800000035" }
        assertFalse(model.getUiStateFlow().value.isLoading)
    }

    @Test
    fun anExistingUserIsNotNew() {
        val user = login("13800000032")
        val state = codeLogin("13800000032") { it }.uiState.value
        assertTrue(state.success)
        assertEquals(0, state.isNewUse)
        assertEquals(user.uid, account.user?.uid)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServerMessage() {
        // Same replacement as the screen test: backend code "0000" becomes "1111", and any other
        // code becomes "0000".
        val state = codeLogin("13800000033") { if (it == "0000") "1111" else "0000" }.uiState.value
        assertFalse(state.success)
        assertNull(account.user)
        assertEquals("验证码错误", lastToast())
    }

    @Test
    fun aBannedAccountGetsTheBanInfoForTheForbiddenPage() {
        val user = login("13800000034")
        backend.banUser(user.uid!!, "广告引流", hours = 2)
        val state = codeLogin("13800000034") { it }.uiState.value
        assertFalse(state.success)
        val info = state.forbiddenInfo!!
        assertEquals("广告引流", info.reason)
        // Two hours is 7,200,000 ms, so the remaining time the backend reports passes straight
        // through.
        assertEquals(TimeUnit.HOURS.toMillis(2), info.remainTime)
    }
}
