/*
 * A transition target that exposes the drawable it currently holds, if it has one.
 */
package app.image.transition

import android.graphics.drawable.Drawable
import drawable.DrawableCallback

interface TransitionTarget : DrawableCallback {

    val drawable: Drawable?
}
