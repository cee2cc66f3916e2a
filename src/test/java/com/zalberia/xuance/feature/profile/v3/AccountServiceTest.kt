/*
 * Checks the account layer on LoginTestBase's backend. A phone login stores the user where both
 * account and AccountComponent see it, and a logout event clears it. The welcome screen's view
 * model reports the new user as logged in. AppUser survives a round trip through the Gson that
 * AccountGsonConfig sets up.
 */
package com.zalberia.xuance.feature.profile.v3

import account.AccountComponent
import account.AccountGsonConfig
import androidx.lifecycle.SavedStateHandle
import app.monitor.getKeyWithPrefix
import app.user.ProfileState
import com.google.gson.GsonBuilder
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class AccountServiceTest : LoginTestBase() {

    @Test
    fun logoutClearsTheStoredAccount() {
        // The code is sent first so the backend has one to hand back through smsCode. getOrThrow
        // fails the test on an error result.
        val user = runBlocking { repo.sendSmsCode("13800000021"); repo.loginWithPhone("13800000021", backend.smsCode("13800000021")!!) }.getOrThrow()
        assertEquals(user.uid, account.user?.uid)
        assertEquals(user.token, AccountComponent.currentUser?.token)

        // Dispatching ProfileState.Empty clears the user, and that same state is then the first
        // value the event flow gives.
        account.dispatchEvent(ProfileState.Empty, "logout")
        assertNull(account.user)
        assertSame(ProfileState.Empty, runBlocking { account.eventFlow.first() })
    }

    @Test
    fun welcomeContinueReportsTheNewUserAsLoggedIn() {
        val user = login("13800000022")
        // The view model reads its WelcomeParams from the SavedStateHandle under the key that
        // getKeyWithPrefix gives for the class.
        val model = WelcomeViewModel(SavedStateHandle(mapOf(WelcomeParams::class.java.getKeyWithPrefix() to WelcomeParams(user))), stats)
        model.reportWelcome()
        assertEquals(user.uid, account.user?.uid)
    }

    @Test
    fun appUserJsonKeepsTokenAndNewUserFlagThroughTheAdapter() {
        val gson = GsonBuilder().also { AccountGsonConfig().configure(it) }.create()
        val user = login("13800000023")
        val back = gson.fromJson(gson.toJson(user), AppUser::class.java)
        assertEquals(user.token, back.token)
        // The test expects a freshly logged-in number to be a new user, with isNewUser still 1
        // after the round trip.
        assertEquals(1, back.isNewUser)
        assertEquals(user.avatar, back.avatar)
        // A server's explicit null leaves the field null instead of failing the whole user.
        assertNull(gson.fromJson("""{"uid":"1","email":null,"star":null}""", AppUser::class.java).email)
    }
}
