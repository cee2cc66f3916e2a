package app.style

import android.view.View
import com.soltevel.widget.misc.text.OperationTextView

/** Holds the press-scale style the app registers at start for [OperationTextView]s. */
object ScaleStyleRegistry {
    private var style: ((Float, OperationTextView, List<View>) -> Unit)? = null

    fun register(style: (Float, OperationTextView, List<View>) -> Unit) {
        this.style = style
    }
}
