package com.zalberia.xuance.feature.profile.v3

import account.AccountComponent
import account.AccountService
import account.AccountServiceImpl
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.account.repository.UserAccountRepositoryImpl
import app.api.LoginApi
import app.binding.AppStatistics
import app.network.StubBackendTest
import callbacks.ServiceLocator
import logging.LogManager
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The stub backend with the app's own account service and account repository in place. */
abstract class LoginTestBase : StubBackendTest() {
    lateinit var account: AccountService
    lateinit var repo: UserAccountRepositoryImpl
    val events = ArrayList<String>()
    val stats = object : AppStatistics {
        override fun onEvent(key: String, type: String, data: Map<String, Any>) { events += "$key:${data["status"]}" }
        override fun onEvent(key: String, data: Map<String, Any>) = onEvent(key, "click", data)
    }

    private val opened = ArrayList<ActivityController<Activity>>()

    /**
     * Compose's main-thread dispatcher lives on across tests, but Robolectric drops the main looper's
     * queue after each test: a dispatch still queued then is lost and no screen of a later test would
     * recompose. So the screens opened here close, and their last work runs, before the test ends.
     */
    @After
    fun closeScreens() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until 300) {
            looper.idleFor(Duration.ofMillis(17))
            if (looper.nextScheduledTaskTime == Duration.ZERO) break
        }
    }

    @Before
    open fun accountService() {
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

    /** Lets a second pass on the main looper, frame by frame (one vsync per step of the clock). */
    fun idle() = repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    /** Types [text] into the screen's first text field. */
    fun type(a: Activity, text: String) {
        nodes(a).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The next activity the app starts, waiting (clock running) for the backend's answer that leads there. */
    fun nextStarted(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
            shadowOf(app).nextStartedActivity?.let { return it }
            assertTrue("no activity started", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }

    /** Opens the activity [intent] names, as the system does for a started intent. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).also { opened += it }.setup().get().also { idle() }
}
