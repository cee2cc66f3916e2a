/*
 * Opens the image viewer for a list of images and checks that tapping the photo closes it again.
 * The viewer is found as a dialog fragment in the activity's fragment manager.
 */
package imageviewer

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewerLauncherTest {

    @Test
    fun showImagesOpensTheViewerAndATapOnThePhotoClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The file URLs point to no files, so the viewer opens and closes even when no image
        // loads.
        val images = listOf(ImageItem(1, "file:///absent-1.png"), ImageItem(2, "file:///absent-2.png"))

        // Index 1 opens at the second image.
        ImageViewerLauncher.showImages(activity, images, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // Fails if the viewer dialog is missing or was added more than once.
        val viewer = activity.supportFragmentManager.fragments.filterIsInstance<AppImageViewerDialogFragment>().single()
        val photo = viewer.requireView()
        assertNotNull(photo)

        photo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper runs, no viewer fragment remains.
        assertTrue(activity.supportFragmentManager.fragments.none { it is AppImageViewerDialogFragment })
    }
}
