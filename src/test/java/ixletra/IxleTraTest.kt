/*
 * Renders two IxleTra players side by side and checks that each one calls its end callback once:
 * one for a real file and one for a path that does not exist.
 */
package ixletra

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IxleTraTest {

    @Test
    fun aGiftVideoPlaysToItsEndAndAMissingOneEndsAtOnce() {
        // A 16-byte temporary .mp4 file, so the first player has a file that exists.
        val video = File.createTempFile("gift", ".mp4").apply { writeBytes(ByteArray(16)) }
        val ended = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent {
            IxleTra(Modifier.size(10.dp), video.path) { ended += "video" }
            // A file that is missing from the same temp directory.
            IxleTra(Modifier.size(10.dp), File(video.parent, "absent.mp4").path) { ended += "missing" }
        }
        shadowOf(Looper.getMainLooper()).idle()

        // Sorting makes the result independent of which callback ran first; each must appear
        // exactly once.
        assertEquals(listOf("missing", "video"), ended.sorted())
    }
}
