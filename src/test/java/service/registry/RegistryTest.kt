/*
 * Tests what ServiceRegistry.collect returns for a type: instances of the implementations
 * registered for it, matched by class. For AccountServiceImpl the result must be exactly the push
 * and IM initializers, and the names of the BasicInstanceType handlers must not repeat. The second
 * test takes the one AppStatisticBridge from that list. It fills the bridge through
 * registerProvider with an activity and a fragment under the keys "activity" and "fragment", then
 * expects InjectorRegistry.clear to set both back to null.
 */
package service.registry

import android.os.Bundle
import android.view.View
import app.activetime.UserActiveTimeInitializer
import app.account.AccountServiceImpl
import app.chat2.ImInitializer
import app.binding.AppStatisticBridge
import app.binding.StatisticPluginInstaller
import app.binding.core.InjectParams
import app.binding.core.InjectorRegistry
import app.push.PushInitializer
import app.rtc.RoomApiPlugin
import app.service.ServiceRegistry
import callbacks.ContextInitializer
import callbacks.GsonConfigurer
import callbacks.ResultHandler
import chat.ChatRoomUsersGsonRegistrar
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import instance.BasicInstanceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start-up registry over its mapping tables (the build's copy names those that are in the build). */
@RunWith(RobolectricTestRunner::class)
class RegistryTest {

    @Test
    fun collectFindsTheRegisteredServicesAndHandlersByType() {
        // The check compares classes, not instances, and uses containsAll. Order and any other
        // handlers therefore do not affect the result.
        val resultHandlers = ServiceRegistry.collect(ResultHandler::class.java).map { it::class.java }
        assertTrue(resultHandlers.containsAll(listOf(RoomApiPlugin::class.java, StatisticPluginInstaller::class.java)))

        assertTrue(ServiceRegistry.collect(ContextInitializer::class.java).any { it is UserActiveTimeInitializer })
        assertTrue(ServiceRegistry.collect(GsonConfigurer::class.java).any { it is ChatRoomUsersGsonRegistrar })
        // Set equality means that one more or one fewer implementation fails the test. A duplicate
        // of the same class collapses in toSet and goes unnoticed.
        assertEquals(setOf(PushInitializer::class.java, ImInitializer::class.java),
            ServiceRegistry.collect(AccountServiceImpl::class.java).map { it::class.java }.toSet())

        val handlerNames = ServiceRegistry.collect(BasicInstanceType::class.java).map { it.name() }
        assertTrue(handlerNames.contains("appStatistic"))
        // Two handlers with the same name would make the set smaller than the list. For example, 5
        // names with one repeat give a set of 4.
        assertEquals(handlerNames.size, handlerNames.toSet().size)
    }

    /**
     * Supplies the two overrides with no layout and no work, so the test has a fragment instance
     * whose identity it can check after injection.
     */
    class Page : BaseFragment() {
        override fun getLayoutResId() = 0
        override fun onInflated(contentView: View, savedInstanceState: Bundle?) = Unit
    }

    @Test
    fun injectorFillsTheBridgeFromCallerContextKeysAndClearsThem() {
        // single() throws if the list holds no bridge or more than one.
        val bridge = ServiceRegistry.collect(BasicInstanceType::class.java).filterIsInstance<AppStatisticBridge>().single()
        // Constructed directly, not through Robolectric's activity lifecycle, because only its
        // identity is checked.
        val activity = BaseActivity()
        val fragment = Page()

        bridge.registerProvider(InjectParams(mapOf("activity" to activity, "fragment" to fragment)))
        // assertSame requires the very instances passed in the map, not equal copies.
        assertSame(activity, bridge.activity)
        assertSame(fragment, bridge.fragment)

        InjectorRegistry.clear(bridge)
        assertNull(bridge.activity)
        assertNull(bridge.fragment)
    }
}
