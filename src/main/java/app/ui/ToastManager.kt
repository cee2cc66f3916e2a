/*
 * Shows short toasts. The app must call setToastStyle first, because it supplies the Application
 * used as context. Calls made off the main thread are re-posted to the main looper. When a style
 * is set, the toast uses the view built by its defaultStyle factory, with that factory's gravity
 * and minimum width.
 */
package app.ui

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast

/** Shows toasts in the app's style; before a style is set, a plain system toast. */
object ToastManager {
    private var app: Application? = null
    private var style: StyleConfig? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun setToastStyle(app: Application, style: StyleConfig) {
        this.app = app
        this.style = style
    }

    fun showToast(msg: String) {
        // Before setToastStyle, messages are dropped silently.
        val context = app ?: return
        // Posting to the main handler lets the toast be built on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { showToast(msg) }
            return
        }
        val factory = style?.defaultStyle
        // A null style or a null defaultStyle falls back to a plain system toast.
        if (factory == null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }
        val view = factory.createView(context)
        // If the view has no TextView with that id, the toast shows without the message.
        view.findViewById<TextView>(android.R.id.message)?.text = msg
        view.minimumWidth = factory.minWidth()
        Toast(context).apply {
            @Suppress("DEPRECATION")
            this.view = view
            setGravity(factory.gravity(), 0, 0)
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
