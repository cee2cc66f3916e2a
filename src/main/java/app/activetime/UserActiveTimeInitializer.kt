/*
 * Starts active-time tracking when the app initializer runs; the context is not used.
 */
package app.activetime

import android.content.Context
import callbacks.ContextInitializer

class UserActiveTimeInitializer : ContextInitializer {
    override fun init(appContext: Context) {
        UserActiveTimeTracker.init()
    }
}
