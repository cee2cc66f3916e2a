/*
 * Checks two things. The foreground tracker counts started activities and reports Background only
 * when the last one stops. A Wi-Fi network-state broadcast makes the network holder replay the
 * type that getNetworkType computes.
 */
package app.monitor

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStateTrackingTest {

    /**
     * Reads the most recent replayed value, and throws if nothing has been emitted yet.
     */
    private fun state() = AppForegroundTracker.getState().replayCache.last()

    @Test
    fun foregroundTrackerFollowsActivitiesStoppingAndStarting() {
        // The application registered the tracker at start; activities of earlier tests in this
        // sandbox are forgotten first.
        AppForegroundTracker::class.java.getDeclaredField("activityCount").apply { isAccessible = true }.setInt(AppForegroundTracker, 0)

        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        assertEquals(AppState.Foreground, state())
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        // The count drops from 2 to 1 here, so the state stays Foreground; only the next stop
        // reaches 0 and gives Background.
        first.stop()
        assertEquals(AppState.Foreground, state())
        second.stop()
        assertEquals(AppState.Background, state())
        second.start()
        assertEquals(AppState.Foreground, state())
    }

    @Test
    fun networkStateHolderReportsAWifiStateChange() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        // The receiver runs on the main looper, so idling delivers the broadcast before the flow
        // is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(getNetworkType(app), NetworkStateHolder.networkFlow.replayCache.last())
    }
}
