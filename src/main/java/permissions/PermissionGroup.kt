/*
 * Maps common Android permission categories to lists of permission groups, where each inner list
 * is asked for in one request and the outer list orders separate requests. The shared isGranted
 * flattens every group and checks each permission against the context. Notification instead asks
 * NotificationManagerCompat whether notifications are enabled. The lists depend on the running SDK
 * level.
 */
package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * 仅一些常用权限
 */
enum class PermissionGroup {

    Location {
        override fun getPermissions(): List<List<String>> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return listOf(
                    listOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }

            return listOf(
                listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            )
        }
    },

    Notification {
        // Reads the user's notification setting rather than a runtime permission.
        override fun isGranted(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        override fun getPermissions(): List<List<String>> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return listOf(listOf(Manifest.permission.POST_NOTIFICATIONS))
            }

            // Below Android 13 there is no runtime notification permission to request, so the
            // group is empty and callers rely on isGranted.
            return listOf()
        }
    },

    ExternalStorage {
        override fun getPermissions(): List<List<String>> {
            return listOf(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    },

    Record {
        override fun getPermissions(): List<List<String>> {
            return listOf(listOf(Manifest.permission.RECORD_AUDIO))
        }
    },

    Camera {
        override fun getPermissions(): List<List<String>> {
            return listOf(listOf(Manifest.permission.CAMERA))
        }
    },
    ;

    /**
     * With no permissions, any() over an empty list is false, so the result is true.
     */
    open fun isGranted(context: Context): Boolean {
        return getPermissions()
            .flatten()
            .map { context.checkSelfPermission(it) }
            .any { it != PackageManager.PERMISSION_GRANTED }.not()
    }

    abstract fun getPermissions(): List<List<String>>
}
