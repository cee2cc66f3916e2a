/*
 * Contract for placeholder height in pixels, binding a view to a callback, and error reporting.
 */
package app.config

import android.view.View
import androidx.annotation.Px

interface LoadCallback {
    @Px
    fun getPlaceholderHeight(totalHeight: Int): Float

    fun bind(view: View, callback: () -> Unit)

    fun onError(throwable: Throwable)
}
