/*
 * Checks that loading a file into an ImageView reports start and then success, and puts the
 * delivered drawable on the view. It also checks that a missing file reports start and then
 * failed. The load helper drives the asynchronous loader by idling the main looper until the
 * recorder holds two events or 10 seconds pass.
 */
package app.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageoption.SimpleImageListener
import app.imagesource.ImageDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileImageLoaderTest {

    /**
     * Records callbacks as strings so a test can compare the whole sequence. onSuccess also keeps
     * the drawable for an identity check against the view.
     */
    private class Recorder : SimpleImageListener<Drawable>() {
        val events = mutableListOf<String>()
        var drawable: Drawable? = null
        override fun onStart(model: Any?, view: View?) { events += "start" }
        override fun onSuccess(model: Any?, resource: Drawable?, view: View?, source: ImageDataSource?) {
            events += "success"; drawable = resource
        }
        override fun onFailed(model: Any?, view: View?, error: ImageLoadException?) { events += "failed" }
    }

    private fun load(file: File): Pair<ImageView, Recorder> {
        val view = ImageView(RuntimeEnvironment.getApplication())
        val recorder = Recorder()
        // An 8x8 override keeps decoding small and matches the size of the bitmap the success test
        // writes.
        val option = ImageOption().apply { overrideSize = ImageSize(8, 8) }
        view.loadFile(file, option, recorder)
        val end = System.currentTimeMillis() + 10_000
        // Two events means start plus one outcome. On timeout the loop simply ends, and the event
        // assertions in the tests fail instead.
        while (recorder.events.size < 2 && System.currentTimeMillis() < end) {
            // Idling runs the main-thread callbacks, and the sleep gives the loader's background
            // work time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view to recorder
    }

    @Test
    fun localFileLoadsIntoTheViewAndReportsSuccess() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "red.png")
        // A solid red 8x8 bitmap compressed to PNG at quality 100 gives the loader a real file it
        // can decode.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val (view, recorder) = load(file)

        assertEquals(listOf("start", "success"), recorder.events)
        assertNotNull(recorder.drawable)
        // assertSame checks that the view shows the exact instance passed to onSuccess, not merely
        // some drawable.
        assertSame(recorder.drawable, view.drawable)
    }

    @Test
    fun missingFileReportsFailure() {
        val (_, recorder) = load(File(RuntimeEnvironment.getApplication().cacheDir, "absent.png"))
        assertEquals(listOf("start", "failed"), recorder.events)
    }
}
