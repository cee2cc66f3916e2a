package com.zalberia.xuance.feature.profile.v3

import account.AccountComponent
import account.AccountService
import account.AccountServiceImpl
import android.os.Looper
import app.account.repository.UserAccountRepositoryImpl
import app.api.LoginApi
import app.binding.AppStatistics
import app.network.StubBackendTest
import callbacks.ServiceLocator
import logging.LogManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** The stub backend with the app's own account service and account repository in place. */
abstract class LoginTestBase : StubBackendTest() {
    lateinit var account: AccountService
    lateinit var repo: UserAccountRepositoryImpl
    val events = ArrayList<String>()
    val stats = object : AppStatistics {
        override fun onEvent(key: String, type: String, data: Map<String, Any>) { events += "$key:${data["status"]}" }
        override fun onEvent(key: String, data: Map<String, Any>) = onEvent(key, "click", data)
    }

    @Before
    fun accountService() {
        AccountComponent.currentUser = null
        account = AccountServiceImpl()
        ServiceLocator.register(AccountService::class.java, lazyOf(account))
        repo = UserAccountRepositoryImpl(api<LoginApi>(), account, LogManager)
    }

    /** Runs the main looper until [done] holds (view models resume there after each call). */
    fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
