/*
 * Supplies two identifiers: the system ANDROID_ID, read once and cached in memory, and an
 * app-generated ID persisted in AppPreferences. The generated ID is made only when storage holds
 * none, and it is a SHA-256 hex digest of a random UUID, the current time, the model and the
 * manufacturer.
 */
package app.config2

import android.os.Build
import android.provider.Settings
import app.core.AppContextHolder
import java.security.MessageDigest
import java.util.UUID

object DeviceIdentifier {

    var cachedAndroidId: String = ""
        private set


    /**
     * An empty cached value counts as not loaded, so a null or empty ANDROID_ID is queried again
     * on each call.
     */
    fun getAndroidId(): String {
        cachedAndroidId?.let {
            if (it.isNotEmpty()) {
                return it
            }
        }

        cachedAndroidId = Settings.Secure.getString(
            AppContextHolder.application.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""

        return cachedAndroidId
    }

    fun getDeviceId(): String {
        val storage = AppPreferences
        val cached = storage.deviceId
        if (cached != null) {
            return cached
        }

        val source = buildString {
            append(UUID.randomUUID().toString())
            append(System.currentTimeMillis())
            append(Build.MODEL)
            append(Build.MANUFACTURER)
        }

        // Each byte becomes two hex digits, for example 0x0a becomes "0a", giving 64 characters
        // for the 32-byte digest.
        val generatedId = MessageDigest.getInstance("SHA-256")
            .digest(source.toByteArray())
            .joinToString("") { "%02x".format(it) }

        storage.deviceId = generatedId
        return generatedId
    }
}
