/*
 * Resolves colors, drawables, bitmaps and strings from app resources using the Application stored
 * in AppContextHolder, so that context must be set before any call.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object ResourceHelper {
    val context: Context
        get() = AppContextHolder.context

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable {
        // Throws NullPointerException instead of returning null when the resource yields no
        // drawable.
        return ContextCompat.getDrawable(context, resId)!!
    }

    @JvmStatic
    fun getBitmap(@DrawableRes resId: Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, resId)
    }

    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    @JvmStatic
    fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String {
        // args are spread into the format; for example, "%1$d items" with 3 gives "3 items".
        return context.getString(resId, *args)
    }
}
