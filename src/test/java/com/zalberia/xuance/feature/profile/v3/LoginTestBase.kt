package com.zalberia.xuance.feature.profile.v3

import account.AccountComponent
import account.AccountService
import account.AccountServiceImpl
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account.repository.UserAccountRepositoryImpl
import app.api.LoginApi
import app.binding.AppStatistics
import app.network.StubBackendTest
import callbacks.ServiceLocator
import logging.LogManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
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

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun root(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(a: Activity): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // as the Compose test rule's idling does: lay out what the last recomposition changed (the lazy list composes its items there)
        return root(a.window.decorView)?.let { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
    }

    /** The texts a Compose screen shows. */
    fun texts(a: Activity) = nodes(a).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the clickable node holding [text], as a finger would. */
    fun click(a: Activity, text: String) {
        var n: SemanticsNode? = nodes(a).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
