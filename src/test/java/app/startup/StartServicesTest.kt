/*
 * Exercises start-up services against the stub backend: fetching the start config and handing it
 * to JsonCallback consumers, uploading a statistics event, and turning the config's switches into
 * HomeConfig and RoomSettings values. The tests reach ImplementationRegistry's private
 * implementations map by reflection. One test swaps that map's contents for StartMapping, and
 * every test gets the snapshot put back afterwards. Asynchronous results are awaited with
 * idleUntil, which drains the main looper until a check passes or five seconds run out.
 */
package app.startup

import android.os.Looper
import app.binding.StatisticPluginInstaller
import app.binding.StatisticsExt
import app.chatroom.RoomSettings
import app.home.HomeConfig
import app.config2.AppPluginRegistrar
import app.json.JsonCallback
import app.network.StubBackendTest
import app.startup2.AppStartupConfigUpdate
import app.thirdparty.ApiServiceTask
import app.thirdparty.ServiceInitTask
import callbacks.ContextInitializer
import callbacks.ResultHandler
import callbacks.ServiceLocator
import com.google.gson.JsonObject
import com.soltevel.basic.mapping.anno.IInstanceMapping
import factory.Factory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.registry.ImplementationRegistry

/** Start-up services against the stub backend: the start-config fetch and the event upload. */
@Suppress("UNCHECKED_CAST")
class StartServicesTest : StubBackendTest() {

    /** A consumer of the start config, registered under JsonCallback as the app's consumers are. */
    class ConfigRecorder : JsonCallback {
        override fun accept(json: JsonObject) {
            // Every delivery is appended, so the first test's single() fails on a second delivery
            // as well as on none.
            received += json
        }
        /**
         * Kept in the companion object because the registry's Factory builds its own instance,
         * which the test never holds; tests clear it before use.
         */
        companion object { val received = ArrayList<JsonObject>() }
    }

    /** The part of the app's mapping table that this start needs (the other tables are not in the build yet). */
    class StartMapping : IInstanceMapping {
        /**
         * Maps each implementation to the interface it is looked up under, with a Factory that
         * builds it.
         */
        override fun getInstanceMappings(): Map<Class<*>, Pair<Class<*>, Factory<*>>> = mapOf(
            AppPluginRegistrar::class.java to Pair(ResultHandler::class.java, Factory { AppPluginRegistrar() }),
            AppStartupConfigUpdate::class.java to Pair(ContextInitializer::class.java, Factory { AppStartupConfigUpdate() }),
            ConfigRecorder::class.java to Pair(JsonCallback::class.java, Factory { ConfigRecorder() }),
        )
    }

    /**
     * The field is private, so it is opened by reflection; the unchecked cast is why the class
     * suppresses UNCHECKED_CAST.
     */
    private val tables = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        .get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
    /**
     * toMap copies the entries when the test instance is built, so the clear() calls later leave
     * this snapshot intact, though its sets are the same objects.
     */
    private val appTables = tables.toMap()

    private fun useMapping() {
        // Clearing first leaves StartMapping as the only mapping table the registry knows.
        tables.clear()
        ImplementationRegistry.getInstance().register(IInstanceMapping::class.java.name, StartMapping::class.java.name)
    }

    @After
    fun restoreTables() {
        tables.clear()
        tables.putAll(appTables)
    }

    private fun idleUntil(check: () -> Boolean) {
        // On timeout the loop just ends without failing; the assertion after it reports what is
        // missing.
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives work on other threads time to post back before the looper is drained
            // again.
            Thread.sleep(10)
        }
    }

    @Test
    fun startConfigFromTheBackendReachesItsConsumers() {
        useMapping()
        ConfigRecorder.received.clear()
        ApiServiceTask().run()
        ServiceInitTask().run()
        idleUntil { ConfigRecorder.received.isNotEmpty() }
        // For example, if no config arrives within five seconds, the list is empty and single()
        // throws.
        val config = ConfigRecorder.received.single()
        assertEquals("android", config.get("sys").asString)
        assertTrue(config.has("config_start_common_para"))
    }

    @Test
    fun statisticsEventReachesTheBackend() {
        // The plugin is installed on the ServiceLocator before onEvent, so the event has a path to
        // the backend.
        StatisticPluginInstaller().handle(ServiceLocator.getInstance())
        StatisticsExt.onEvent("launchpage_show", params = mapOf("from" to "test"))
        idleUntil { backend.events.isNotEmpty() }
        val event = backend.events.single()
        assertEquals("launchpage_show", event["event_key"])
        assertEquals("click", event["event_type"])
        // The params map is expected serialized as JSON text: mapOf("from" to "test") becomes
        // {"from":"test"}. The event type is "click" although the call never passes one.
        assertEquals("{\"from\":\"test\"}", event["event_data"])
    }

    @Test
    fun startConfigSwitchesReachTheHomeAndRoomSettings() {
        // Edits the stub backend's data in place, so the fetch below returns these values.
        val config = backend.data.getAsJsonObject("start_config")
        // lucky is a string "0" while room_tools is a number 0; both forms are expected to read as
        // off.
        config.getAsJsonObject("on_off").apply { addProperty("lucky", "0"); addProperty("room_tools", 0) }
        config.getAsJsonObject("config_start_common_para").apply {
            addProperty("sign_in", "open")
            // The nested value 6 is expected to arrive as reqNotificationDurationHours.
            add("notify_message", JsonObject().apply { addProperty("push_authorization_popwindow_internal", 6) })
        }

        // the fetch as the start runs it, handing the config to the consumers of the app's tables
        AppStartupConfigUpdate().init(RuntimeEnvironment.getApplication())
        idleUntil { !HomeConfig.enableLucky }

        assertFalse(HomeConfig.enableLucky)
        // The tarot entrance stays on while lucky is off, so the two switches are read separately.
        assertTrue(HomeConfig.enableTarotEntrance)
        assertTrue(HomeConfig.enableSignInDialog)
        assertEquals(6, HomeConfig.reqNotificationDurationHours)
        assertEquals(0, RoomSettings.rootToolOnOff)
    }

    @Test
    fun aStartConfigWithoutSwitchesTurnsBothEntrancesOn() {
        // Starting from false makes idleUntil wait for the config to turn it on rather than pass
        // at once.
        HomeConfig.enableLucky = false
        // With the whole on_off object gone, both entrances are expected to default to on.
        backend.data.getAsJsonObject("start_config").remove("on_off")
        AppStartupConfigUpdate().init(RuntimeEnvironment.getApplication())
        idleUntil { HomeConfig.enableLucky }
        assertTrue(HomeConfig.enableLucky && HomeConfig.enableTarotEntrance)
    }
}
