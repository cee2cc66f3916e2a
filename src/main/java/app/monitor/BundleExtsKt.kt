/*
 * Bundle helpers that read a Parcelable across API levels and strip saved fragment state.
 */
package app.monitor

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

fun <T : Parcelable> Bundle.getParcelableCompat(
    key: String,
    clz: Class<T>
): T? {
    // API 33 and later use the typed getParcelable; older versions use the untyped call and cast.
    val parcelable: T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, clz)
    } else {
        this.getParcelable<Parcelable>(key) as? T
    }
    return parcelable
}

/**
 * Removes both fragment-state keys at the top level and the support key inside the saved-state
 * registry bundle, if that bundle exists.
 */
fun Bundle.removeFragmentState(): Unit {
    this.remove("android:support:fragments")
    this.remove("android:fragments")
    this.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")
}
