/*
 * Starts activities from an explicit class and swallows any exception, so callers get no failure
 * signal.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object ActivityStarter {
    @JvmStatic
    fun startWithIntent(activity: Activity, clazz: Class<*>, intent: Intent) {
        runCatching {
            // Overwrites the caller's intent component with clazz, replacing any target already
            // set on it.
            intent.setClass(activity, clazz)
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun startWithBundle(activity: Activity, clazz: Class<*>, data: Bundle? = null) {
        runCatching {
            val intent = Intent(activity, clazz)
            if (data != null) {
                intent.putExtras(data)
            }
            activity.startActivity(intent)
        }
    }
}
