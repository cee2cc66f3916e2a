/*
 * Holds the Application and a weak handle to the current activity for code that has no Context of
 * its own.
 */
package app.core

import android.app.Activity
import android.app.Application
import app.monitor.isActivityAlive
import java.lang.ref.WeakReference

object AppContextHolder {
    /**
     * Must be assigned before application or ResourceHelper is used; otherwise reading it throws.
     */
    lateinit var context: Application

    val application: Application get() = context

    private var activityRef: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = activityRef?.get()?.takeIf { it.isActivityAlive() }

    fun setCurrentActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }
}
