/*
 * Checks whether the caller is on the main looper and queues Runnables onto it through one
 * Handler.
 */
package app.imageloader

import android.os.Handler
import android.os.Looper

object MainThreadExecutor {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    fun post (runnable: Runnable) {
        mainHandler.post(runnable)
    }

}
