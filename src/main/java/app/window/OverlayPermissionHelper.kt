package app.window

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.window.listener.OverlayPermissionListener

/** The overlay permission that float windows need. */
object OverlayPermissionHelper {
    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system's overlay setting for this app; the listener gets the permission as it is on return. */
    fun request(activity: Activity, listener: OverlayPermissionListener) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
        (activity as ComponentActivity).activityResultRegistry
            .register("overlayPermission", ActivityResultContracts.StartActivityForResult()) {
                listener.onPermissionResult(hasPermission(activity))
            }
            .launch(intent)
    }
}
