/*
 * Screen-size, status-bar and vibration helpers, some of which read the Application stored by
 * init. init must run before statusBarHeightPx is first read, because the lazy block reads
 * applicationContext; after that the height stays cached for the process.
 */
package app.monitor

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Vibrator

/**
 * Reading this before init has run throws UninitializedPropertyAccessException.
 */
lateinit var applicationContext: Application

/**
 * Pixels divided by density, e.g. 1080 px at density 2.75 gives about 392.7 dp.
 */
val Context.screenWidthDp: Float
    get() = resources.displayMetrics.run { widthPixels / density }

val Context.screenHeightDp: Float
    get() = resources.displayMetrics.run { heightPixels / density }

val Context.screenWidthPx: Int
    get() = resources.displayMetrics.widthPixels
val Context.screenHeightPx: Int
    get() = resources.displayMetrics.heightPixels

private val statusBarHeightLazy = lazy {
    // getIdentifier returns 0 when no such resource exists, and the catch also maps any failure to
    // 0, so the check below yields 0 in both cases.
    val resourceId: Int = try {
        applicationContext.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
    } catch (t: Throwable) {
        0
    }

    if (resourceId > 0) applicationContext.resources.getDimensionPixelSize(resourceId)
    else 0
}

val statusBarHeightPx: Int
    get() = statusBarHeightLazy.value

@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getStatusBarHeight(): Int {
    return statusBarHeightPx
}

fun init(application: Application) {
    applicationContext = application
}

/**
 * Converts the cached pixel height using this context's density.
 */
val Context.statusBarHeightDp: Float
    get() = statusBarHeightPx / resources.displayMetrics.density

@SuppressLint("MissingPermission")
fun Context.vibrate(milliseconds: Long): Unit {
    // The safe cast leaves null when the service is absent, so the call then does nothing.
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    vibrator?.vibrate(milliseconds)
}
