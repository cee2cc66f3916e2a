package app.network

import account.AccountService
import app.api.LoginApi
import app.core.AppContextHolder
import app.network2.ApiClient
import app.result.ApiResult
import app.thirdparty.AppNetworkConfig
import app.user.ProfileState
import app.config2.AppPreferences
import app.welvomex.WelvoMexSettings
import callbacks.ResultHandler
import com.zalberia.xuance.R
import callbacks.ServiceLocator
import app.chatroom.rtc.ImLoginState
import app.chatroom.rtc.RtcInit
import app.init.InitRtcRunnable
import app.init.PreferenceStore
import io.agora.chat.ChatStandInServer
import com.google.gson.Gson
import preferences.KeyScope
import preferences.PreferenceSetup
import preferences.StoreConfig
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubBackend

/** Starts the stub backend and points the app's ApiClient at it, as ApiServiceTask does at start. */
@RunWith(RobolectricTestRunner::class)
abstract class StubBackendTest {
    lateinit var backend: StubBackend

    /** The account state the interceptors read: the logged-in user and its token. */
    object Session : AccountService {
        override var user: AppUser? = null
        override val userFlow: Flow<AppUser> = MutableSharedFlow()
        override val eventFlow: Flow<ProfileState> = MutableSharedFlow()
        override fun dispatchEvent(userEvent: ProfileState, source: String) {
            user = (userEvent as? ProfileState.LoggedIn)?.user
        }
        override fun showMessageDialog(msg: String) {}
    }

    @Before
    open fun startBackend() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        PreferenceSetup.init(RuntimeEnvironment.getApplication(), object : StoreConfig {
            override fun prefixFor(type: KeyScope) = Session.user?.uid.orEmpty()
            override fun getGson() = Gson()
        })
        ServiceLocator.register(AccountService::class.java, lazyOf(Session))
        backend = StubBackend()
        backend.start()
        System.setProperty(AppNetworkConfig.BASE_URL_PROPERTY, backend.baseUrl)
        ApiClient.init(AppNetworkConfig())
        Session.user = null
    }

    @After
    open fun stopBackend() = backend.stop()

    /** Runs the main looper in [stepMs] steps, the background threads at their own pace, until [cond] holds; fails after [timeoutMs]. */
    /** The privacy consent given and teen mode off with its one-time dialog shown: home opens straight to its tabs. */
    protected fun consentedHome() {
        AppPreferences.privacyPolicyVersion = RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_version).toInt()
        WelvoMexSettings.inWelvoMex = false
        WelvoMexSettings.welvoMexDialogShown = true
    }

    /** The rooms' start hooks as the app runs them (network, preferences, the given plugins, the RTC init), then a logged-out room IM. */
    protected fun startRooms(vararg hooks: ResultHandler) {
        ApiClient.init(AppNetworkConfig())
        (listOf(PreferenceStore()) + hooks).forEach { it.handle(ServiceLocator) }
        InitRtcRunnable().run()
        RtcInit.logout("test")
        until("im logout", 10_000) { RtcInit.imManager.state == ImLoginState.LoggedOut }
        ChatStandInServer.reset()
    }

    fun until(what: String, timeoutMs: Long, stepMs: Long = 10, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(5)
        }
    }

    private fun root(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(a: Activity): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // as the Compose test rule's idling does: lay out what the last recomposition changed (the lazy list composes its items there)
        return root(a.window.decorView)?.let { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
    }

    /** The texts a Compose screen shows. */
    fun texts(a: Activity) = nodes(a).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The multi-mic room's action bar: its round 30dp buttons at its end, left to right (小窗, 更多). */
    fun roundButtons(activity: Activity): List<SemanticsNode> {
        val round = (30 * activity.resources.displayMetrics.density).toInt()
        val buttons = nodes(activity).filter { it.config.contains(SemanticsActions.OnClick) && it.size.width == round && it.size.height == round }
        return buttons.filter { it.boundsInRoot.top == buttons.minOf { b -> b.boundsInRoot.top } }.sortedBy { it.boundsInRoot.left }
    }

    /** The clickable node right above the label [text] (a seat above its name, a menu icon above its title). */
    fun above(a: Activity, text: String): SemanticsNode {
        val label = nodes(a).last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }.boundsInRoot
        return nodes(a).filter { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.bottom <= label.top && label.center.x in it.boundsInRoot.left..it.boundsInRoot.right }
            .maxBy { it.boundsInRoot.bottom }
    }

    /** Taps the clickable node holding [text], as a finger would (at a finger's pace: the app's taps share a 300 ms debounce). */
    fun click(a: Activity, text: String) {
        Thread.sleep(300)
        var n: SemanticsNode? = nodes(a).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
    }

    /** The text of the last toast shown (the app's styled toasts carry it in their view). */
    fun lastToast(): String? {
        fun text(v: View?): String? = (v as? TextView)?.text?.toString()
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it)) } }
        return text(ShadowToast.getLatestToast()?.view)
    }

    inline fun <reified T> api(): T = ApiClient.createService("", T::class.java)

    /** Logs in a new account by phone and SMS code, as the login screen does. */
    fun login(phone: String): AppUser = runBlocking {
        val login = api<LoginApi>()
        login.sendSms(phone).execute()
        val res = login.phoneLogin(phone, backend.smsCode(phone)!!).execute()
        val user = (res as ApiResult.Success).data.data!!
        Session.dispatchEvent(ProfileState.LoggedIn(user), "test")
        user
    }
}
