/*
 * Holds mutable settings that a caller fills in before createDialog wraps them in a BuilderDialog,
 * which reads them in onCreate and show.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.LayoutRes

class DialogBuilder(
    val activity: Activity,
) {
    @LayoutRes
    var layoutRes: Int = 0

    var customView: View? = null

    /**
     * Drives both setCancelable and setCanceledOnTouchOutside in BuilderDialog;
     * canceledOnTouchOutside only picks the window background.
     */
    var cancelable: Boolean = true

    var canceledOnTouchOutside: Boolean = true

    var onInflated: (View) -> Unit = {}
    val onShowListeners = mutableListOf<() -> Unit>()
    var dismissCallback: () -> Unit = {}
    var cleanupCallback: () -> Unit = {}

    fun createDialog(): Dialog {
        return BuilderDialog(this)
    }

    fun setLayout(@LayoutRes layoutRes: Int, onInflated: View.() -> Unit) {
        this.layoutRes = layoutRes
        this.onInflated = onInflated
    }
}
