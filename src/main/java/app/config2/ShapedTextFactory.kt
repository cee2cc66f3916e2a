/*
 * Produces the view for a ViewFactory: a centered, bold, white 15sp TextView with id
 * android.R.id.message, drawn on an elevated background with rounded corners in the color passed
 * to the constructor.
 */
package app.config2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.monitor.DimenUtil
import drawable.shape
import app.ui.ViewFactory

class ShapedTextFactory(val bgColor: Int) : ViewFactory {
    /**
     * Pixel sizes are computed on the first createView and reused for every view this instance
     * makes.
     */
    private val paddingHorizontal by lazy { DimenUtil.dpToPx(24) }
    private val paddingVertical by lazy { DimenUtil.dpToPx(10) }
    private val elevation by lazy { DimenUtil.dpToPxF(8f) }
    private val cornerRadius by lazy { DimenUtil.dpToPxF(12f) }

    override fun createView(context: Context): View {
        return TextView(context).apply {
            id = android.R.id.message
            textSize = 15f
            gravity = Gravity.CENTER
            setTypeface(null, Typeface.BOLD)
            // The qualified reference is needed because inside apply a bare elevation would
            // resolve to the TextView's own property.
            elevation = this@ShapedTextFactory.elevation
            setTextColor(Color.WHITE)

            // Padding is set on the background drawable, not on the TextView itself, using 24dp on
            // the sides and 10dp at the top and bottom.
            background = shape {
                padding {
                    left(paddingHorizontal)
                    right(paddingHorizontal)
                    top(paddingVertical)
                    bottom(paddingVertical)
                }
                bgColor(bgColor)
                cornerRadius(cornerRadius)
            }
        }
    }

    override fun gravity(): Int = Gravity.CENTER

    /**
     * Zero sets no lower bound on the width.
     */
    override fun minWidth(): Int = 0
}
