/*
 * Checks that PermissionRequester asks for permissions through a headless PermissionFragment and
 * reports the outcome for each one. The grant results are fed straight into the fragment, and the
 * suspended request resumes inside that call.
 */
package permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.soltevel.permission_coroutine.PermissionFragment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {

    private val camera = Manifest.permission.CAMERA
    private val audio = Manifest.permission.RECORD_AUDIO

    @Test
    fun requestAsksThroughTheHeadlessFragmentAndReportsEachPermission() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(PermissionRequester.hasAllPermissions(activity, listOf(camera)))

        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            PermissionRequester.requestPermissions(activity, listOf(camera, audio))
        }
        // The fragment is found by the tag the requester adds it under.
        val fragment = activity.supportFragmentManager.findFragmentByTag("TAG_Permission_Fragment") as PermissionFragment
        assertEquals(listOf(camera, audio), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Camera is granted and audio denied, which gives a mixed outcome.
        fragment.onRequestPermissionsResult(
            11, arrayOf(camera, audio),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        // Because of Unconfined, the coroutine finishes inside onRequestPermissionsResult, with no
        // looper step.
        assertTrue(result.isCompleted)
        val r = result.getCompleted()
        // A single denial makes the overall result not granted.
        assertFalse(r.granted)
        assertEquals(listOf(camera, audio), r.permissions)
        // groupInfo pairs each permission with its own outcome, in the order requested.
        assertEquals(listOf(true, false), r.groupInfo.map { it.second })
    }

    /**
     * If the permission is already granted, hasAllPermissions returns true with no request.
     */
    @Test
    fun grantedPermissionsNeedNoRequest() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(camera)
        assertTrue(PermissionRequester.hasAllPermissions(activity, listOf(camera)))
    }
}
