/*
 * Main-thread drawable lifecycle callbacks with empty default bodies, so implementers override
 * only the events they need.
 */
package drawable

import android.graphics.drawable.Drawable

import androidx.annotation.MainThread

interface DrawableCallback {
  @MainThread
  fun onDrawableAttached(
    drawable: Drawable,
  ) {
  }

  @MainThread
  fun onDrawableDetached(
    drawable: Drawable,
  ) {
  }

  @MainThread
  fun onDrawableChanged(
    drawable: Drawable?,
  ) {
  }
}
