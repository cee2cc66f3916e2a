/*
 * Runs the launch path as one test. The companion starts the stub backend before the test, points
 * the system property at it, and stops it afterwards. start() resolves the launcher intent, builds
 * and sets up each activity, drains the main looper and records the screen. It then follows the
 * next intent that Robolectric recorded as started. show() gathers texts from both plain View
 * trees and Compose semantics through texts() and nodes(), and draws the window when it has a
 * size.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubBackend
import java.io.File

/**
 * The program's start under Robolectric, as Android runs it: the manifest's Application, then the
 * launcher activity and each activity it starts in turn, with the stub backend up and the app's backend
 * address pointing at it. For each screen it prints the activity and its visible texts and saves a PNG
 * under target/start/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // This is null when the manifest declares no launcher activity, and then the loop never
        // runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) println("the manifest has no launcher activity")
        var screens = 0
        // If activities keep starting each other, for example A starting B starting A, the cap
        // ends the run after 8 screens.
        while (intent != null && screens < MAX_SCREENS) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() takes the activity through create, start, post-create, resume and visible
            // before it is shown.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Runs the work posted during setup, so the texts and the image reflect it.
            idle()
            show(activity, ++screens)
            // Takes the next intent recorded as started, and null ends the loop. If a screen
            // starts two activities, one is taken here and the other on a later pass.
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun show(activity: Activity, index: Int) {
        val root = activity.window.decorView
        println("screen $index: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // A root that was never laid out has zero width or height, and Bitmap.createBitmap throws
        // on a zero size, so such a screen gets texts only.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // The class's NATIVE graphics mode makes this draw produce real pixels.
            root.draw(Canvas(bitmap))
            // The index prefix, as in 2-MainActivity.png, keeps files in screen order. It also
            // stops a second visit to the same activity from overwriting the first.
            val file = File("target/start", "$index-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            // PNG is lossless, so the quality value of 100 has no effect. use closes the stream
            // even if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.path}")
        }
    }

    /**
     * An invisible or gone view drops its whole subtree. A Compose host is read through semantics
     * because its texts are not TextViews. Blank TextView texts are dropped.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        // The unmerged tree keeps each node's Text list and EditableText separate instead of
        // folding children into their parents.
        v is RootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lists the tree in pre-order, parent before children.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Runs every task that is already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        private const val MAX_SCREENS = 8
        private val backend = StubBackend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend.start()
            // Set before the test builds any activity, so code that reads this property gets the
            // stub's address.
            System.setProperty("xuance.api.baseUrl", backend.baseUrl)
            println("stub backend: ${backend.baseUrl}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
