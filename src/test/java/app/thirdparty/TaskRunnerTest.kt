package app.thirdparty

import analytics.AnalyticsConfig
import analytics.AnalyticsManager
import android.content.Context
import android.os.Looper
import app.binding.AppStatisticApiService
import app.config2.AppPreferences
import app.json.GsonProvider
import app.network.StubBackendTest
import app.oaid.OaidConfig
import app.oaid.OaidLoader
import app.oaid.OaidStorage
import app.push2.PushHelper
import app.push2.PushInitConfig
import app.push2.PushVendor
import app.startup.AppStartGate
import app.ui.BackCloseMode
import callbacks.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.registry.ImplementationRegistry

/** The init chain run as the Application runs it: context set, SDK pre-init, then TaskRunner.runTasks(). */
@Suppress("UNCHECKED_CAST")
class TaskRunnerTest : StubBackendTest() {

    private val tables = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        .get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
    private val appTables = tables.mapValues { it.value.toMutableSet() }

    /** The mapping tables that are in the build (the others are still left out). */
    @Before
    fun inBuildTablesOnly() {
        tables.values.forEach { names -> names.retainAll { runCatching { Class.forName(it) }.isSuccess } }
    }

    @After
    fun restoreTables() {
        tables.clear()
        tables.putAll(appTables)
    }

    private fun preInitSdks() {
        val app: Context = RuntimeEnvironment.getApplication()
        AnalyticsManager.preInit(object : AnalyticsConfig {
            override val context = app
            override val isDebug = false
            override val appKey = "test"
            override val channel = "test"
        })
        PushHelper.preInit(object : PushInitConfig {
            override fun log(message: String) {}
            override fun reportToken(vendor: PushVendor, data: String) {}
            override val context = app
        })
        OaidLoader.setConfig(object : OaidConfig {
            override val appContext = app
            override fun isEnabled() = true
            override fun getCert() = ""
            override fun getStorage() = object : OaidStorage {
                override fun read() = "oaid"
                override fun saveOaid(oaid: String) {}
            }
            override fun log(msg: String) {}
            override fun reportOaid(oaid: String, cost: Long) {}
            override fun reportError(msg: String) {}
        })
    }

    @Test
    fun chainSetsUpGsonAndServicesAndConsentGatesTheSdks() {
        preInitSdks()
        TaskRunner.runTasks()

        // Gson carries the registered adapters, and the registrars' services are found.
        assertEquals(BackCloseMode.Close, GsonProvider.gson.fromJson("1", BackCloseMode::class.java))
        assertNotNull(ServiceLocator.get(AppStatisticApiService::class.java))

        // No consent yet: the privacy task left the SDKs alone.
        assertFalse(AppStartGate.shouldShow())
        assertEquals(0, AppPreferences.privacyPolicyVersion)
        assertFalse(AnalyticsManager.isInitialized)

        // The user agrees (the splash's refresh(true) also resets the home navigator, whose table is not in the
        // build yet); a later start keeps the consent.
        AppStartGate.refresh(false)
        PrivacyInitTask().run()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppStartGate.shouldShow())
        assertEquals(1, AppPreferences.privacyPolicyVersion)
        assertTrue(AnalyticsManager.isInitialized)
    }
}
