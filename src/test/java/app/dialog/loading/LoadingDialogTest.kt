package app.dialog.loading

import android.os.Looper
import android.view.View
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.startHost
import com.zalberia.xuance.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The loading dialog as the app opens it (showLoadingDialog): its presenter gets its fields from the dialog component's table. */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun loadingDialogShowsItsAnimationAndCloses() {
        val activity = startHost().get()
        val scope = CoroutineScope(Dispatchers.Main)
        val fragment = scope.showLoadingDialog(activity = activity, params = LoadingDialogComponentParams())
        idle()

        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        // params (no delay) reached the presenter: the card is up at once
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_component_loading_bg).visibility)

        // the scope that opened it ends: the dialog goes
        scope.cancel()
        idle()
        assertFalse(fragment.isAdded)
    }

    @Test
    fun delayedLoadingShowsNothingUntilTheDelayAndABackgroundTapClosesACancelableOne() {
        val activity = startHost().get()
        val fragment = CoroutineScope(Dispatchers.Main).showLoadingDialog(
            activity = activity, params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short),
        )
        idle()
        val bg = fragment.dialog!!.findViewById<View>(R.id.dialog_component_loading_bg)
        assertEquals(View.GONE, bg.visibility)
        idle(DelayMode.Short.delayMs)
        assertEquals(View.VISIBLE, bg.visibility)

        // the style (cancelable: background tap closes) reached the presenter with the fragment
        (bg.parent as View).performClick()
        idle()
        assertFalse(fragment.isAdded)
    }
}
