/*
 * Bundles a context and lifecycle owner with a view mode that starts as GL_SURFACE_VIEW.
 */
package app.render

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * 视图设置
 */
class ViewConfig(val context: Context, val lifecycleOwner: LifecycleOwner) {
    var mode: ViewMode = ViewMode.GL_SURFACE_VIEW
}
