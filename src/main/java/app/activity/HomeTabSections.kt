package app.activity

import android.os.Build

/**
 * The device maker, as uploaded with the app info.
 */
object HomeTabSections {
    val current: String get() = Build.MANUFACTURER

    /** The maker in the lower-case form sent as the channel field. */
    val manufacturerStringForChannel: String get() = Build.MANUFACTURER.lowercase()
}
