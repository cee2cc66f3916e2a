/*
 * Checks that PageTagDispatcher holds queued dialogs until the page-visible tag is removed. It
 * then shows them in enqueue order, one at a time, and shows the next only after the current one
 * is dismissed. Page is a dialog whose visibility lives in a state flow the dispatcher can
 * observe.
 */
package app.pagetag

import android.os.Looper
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import dialog.queue.DialogPage
import dialog.queue.QueueMode
import dialog.queue.QueueTag
import dialog.queue.VisibleState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's dialog queue (PageTagDispatcher, as HomeActivity drives it): one dialog at a time, while the page is visible. */
@RunWith(RobolectricTestRunner::class)
class DialogQueueTest {
    /**
     * A minimal dialog: showImmediately counts shows and sets Visible, and dismissSelf sets Gone,
     * which is the change the queue waits for.
     */
    private class Page(override val queueTag: String) : DialogPage {
        override val level: DialogPageQueueLevel = DialogPageQueueLevel.UnDefine
        override val mode = QueueMode.AppendTail
        val state = MutableStateFlow(VisibleState.None)
        override val visibleState get() = state
        override val currentVisibleState get() = state.value
        var shown = 0
        override fun showImmediately() { shown++; state.value = VisibleState.Visible }
        override fun dismissSelf(reason: String) { state.value = VisibleState.Gone }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun queuedDialogsShowOneAtATimeOnceThePageIsVisible() {
        val queue = PageTagDispatcher("home")
        val first = Page("first")
        val second = Page("second")
        queue.enqueue(first)
        queue.enqueue(second)
        assertEquals(0, first.shown) // the page is not visible yet

        // Removing this tag lifts the block that kept the first dialog from showing.
        queue.removeTag(QueueTag.PageVisibleTag) // onResume
        // The show only takes effect once the main looper is idled, so the counts are read after
        // idle().
        idle()
        assertEquals(1, first.shown)
        assertEquals(0, second.shown)

        // Dismissing sets Gone; after idling, the queue moves on to second.
        first.dismissSelf("closed")
        idle()
        assertEquals(1, second.shown)
    }
}
