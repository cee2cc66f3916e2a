/*
 * Shows a PopupWindow holding the text from PopupText just below a target view. The window is
 * sized by measuring the inflated content against the space left to the right of the target.
 * Instances come only from PopupFactory.create, and each show() call builds and displays a new
 * window.
 */
package privacy.popup

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.chatroom.DialogTypes
import app.chatroom.Drawables
import chatroom.TeenModeSettings
import app.core.ResourceHelper
import app.monitor.dpToPxInt
/**
 * 锚定在目标视图下方的文字弹窗。
 *
 *  - 内容最大宽度为屏幕宽度减去目标视图在窗口中的横坐标，再减去 96.dpToPxInt()
 *  - 显示位置固定在目标视图下方 5dp
 */
class PrivacyPopup private constructor(
    private val targetView: View,
    private val activity: Activity,
    private val params: PopupText,
) {
    private var popupWindow: PopupWindow? = null

    fun show() {
        val window = PopupWindow(targetView.context)
        val content = LayoutInflater.from(activity)
            .inflate(DialogTypes.popup_text_layout, null)
        content.findViewById<TextView>(TeenModeSettings.popup_text).text = params.text

        val location = IntArray(2)
        targetView.getLocationInWindow(location)
        // For example, a 1080px screen, a target at x = 200px and density 3 (96dp = 288px) leave a
        // maximum width of 592px.
        val maxWidth = targetView.resources.displayMetrics.widthPixels -
            location[0] - 96.dpToPxInt()
        content.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST),
        )

        window.contentView = content
        window.isOutsideTouchable = true
        window.width = content.measuredWidth
        window.height = content.measuredHeight
        window.animationStyle = android.R.style.Animation_Dialog
        // Turning off clipping lets the window extend past the screen edges instead of being
        // pushed back inside them.
        window.isClippingEnabled = false

        val popupBg = ResourceHelper.getDrawable(Drawables.popup_background)
        window.setBackgroundDrawable(popupBg)
        // The coordinates from getLocationInWindow match NO_GRAVITY placement; for example, a top
        // of 400px, a height of 120px and 5dp at density 3 give y = 535.
        window.showAtLocation(
            targetView, Gravity.NO_GRAVITY,
            location[0],
            location[1] + targetView.measuredHeight + 5.dpToPxInt(),
        )
        popupWindow = window
    }

    companion object PopupFactory {
        fun create(targetView: View, activity: Activity, params: PopupText): PrivacyPopup =
            PrivacyPopup(targetView, activity, params)
    }
}
