/*
 * Checks the press feedback that applyPressScale adds, under Robolectric. A touch down should
 * shrink the view and each extra view to 0.9 and show a fully opaque foreground overlay. A touch
 * up should bring back scale 1 and alpha 0. With false as the first argument, the scale should
 * stay at 1 while the overlay still shows.
 */
package pressfeedback

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PressScaleTest {

    /**
     * Each touch uses the same time as both its down time and its event time, at point (1, 1),
     * with no meta state.
     */
    private fun touch(view: View, action: Int) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        // Advances the paused main looper by 500 ms so that posted or animated changes reach their
        // end values before the asserts. This holds only if they take no more than 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun pressShrinksViewAndItsExtrasWithOverlayAndReleaseRestores() {
        val app = RuntimeEnvironment.getApplication()
        val view = View(app)
        val extra = View(app)
        view.applyPressScale(extraScaleViews = listOf(extra))

        touch(view, MotionEvent.ACTION_DOWN)
        assertEquals(0.9f, view.scaleX, 0.001f)
        assertEquals(0.9f, extra.scaleY, 0.001f)
        assertEquals(0xFF, view.foreground.alpha)

        touch(view, MotionEvent.ACTION_UP)
        assertEquals(1f, view.scaleX, 0.001f)
        assertEquals(1f, extra.scaleY, 0.001f)
        assertEquals(0, view.foreground.alpha)
    }

    @Test
    fun withScaleOffOnlyTheOverlayShows() {
        val view = View(RuntimeEnvironment.getApplication())
        // Only the overlay is expected here, so a press must not change the scale when this
        // argument is false.
        view.applyPressScale(false)

        touch(view, MotionEvent.ACTION_DOWN)
        assertEquals(1f, view.scaleX, 0.001f)
        assertEquals(0xFF, view.foreground.alpha)
    }
}
