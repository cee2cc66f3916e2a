package app.activetime

import android.app.Activity
import android.os.Looper
import app.binding.StatisticPluginInstaller
import app.monitor.AppForegroundTracker
import app.network.StubBackendTest
import callbacks.ServiceLocator
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start's statistics: the active-time tracker the start sets going reports a finished session when the app comes back. */
class ActiveTimeReportTest : StubBackendTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun sessionIsReportedAsNativeActiveTimeOnTheNextForeground() {
        // the upload service against this test's backend; activities of earlier tests in this sandbox are forgotten
        StatisticPluginInstaller().handle(ServiceLocator.getInstance())
        AppForegroundTracker::class.java.getDeclaredField("activityCount").apply { isAccessible = true }.setInt(AppForegroundTracker, 0)

        val screen = Robolectric.buildActivity(Activity::class.java).create().start()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(1100)
        screen.stop()
        idle()
        assertTrue(backend.events.isEmpty())

        screen.start()
        val end = System.currentTimeMillis() + 5000
        while (backend.events.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }

        val event = backend.events.single()
        assertEquals("native_activeTime", event["event_key"])
        val data = JsonParser.parseString(event["event_data"]).asJsonObject
        assertTrue(data.get("time").asLong >= 1)
        assertTrue(data.get("beginTime").asString <= data.get("lastTime").asString)
    }
}
