/*
 * Shows a BottomWidget in a plain ComponentActivity and reads its content through the Compose
 * semantics tree, found by walking the views under the decor view. It also checks that the system
 * back action dismisses the widget.
 */
package design.widget

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BottomWidgetTest {

    /**
     * Depth-first: a node's own Text values come first, then those of all its descendants, so
     * nested text is found too.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    /**
     * Returns the first view in depth-first order that is a Compose root, or null if the tree has
     * none.
     */
    private fun root(v: View): RootForTest? = v as? RootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    @Test
    fun visibleBottomWidgetShowsItsContentAndBackDismisses() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var dismissed = 0
        activity.setContent {
            BottomWidget(visible = true, onDismiss = { dismissed++ }) {
                Text("选择图片")
            }
        }
        // One second of clock time lets composition and any entry animation finish before the tree
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val owner = root(activity.window.decorView)!!.semanticsOwner
        assertTrue(texts(owner.unmergedRootSemanticsNode).contains("选择图片"))

        activity.onBackPressedDispatcher.onBackPressed()
        // The count must be exactly 1: a single back press gives a single onDismiss call.
        assertEquals(1, dismissed)
    }
}
