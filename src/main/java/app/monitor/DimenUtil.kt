/*
 * View helpers for dp-to-pixel conversion, visibility and enabled toggles, margin and height edits
 * that assign layoutParams back, and a click listener that drops repeat clicks inside a time
 * window. The DimenUtil object forwards to several of these under one name.
 */
package app.monitor

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

fun View.disable(){
    isEnabled =false
}
fun View.enable(){
    isEnabled =true
}
/**
 * Uses the system display metrics rather than the view's context; at density 2.0, 16f dp gives 32f
 * px.
 */
fun Float.dpToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this, Resources.getSystem().displayMetrics)
/**
 * toInt truncates: 3 dp at density 1.5 is 4.5 px and becomes 4.
 */
fun Int.dpToPxInt():Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(), Resources.getSystem().displayMetrics).toInt()

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun View.getStatusBarHeight(): Int {
    return statusBarHeightPx
}

fun View.getScreenHeight(): Int = context.resources.displayMetrics.heightPixels
fun View.getScreenWidth():Int = context.resources.displayMetrics.widthPixels
fun View.setBottomMargin(bottomMargin: Int) {
    // The cast throws unless the view's layout params are MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = bottomMargin
    layoutParams = params
}
/**
 * Reassigning layoutParams requests a new layout.
 */
fun View.setHeight(height: Int) {
    val params = layoutParams
    params.height = height
    layoutParams = params
}
fun View.hideView() {
    this.visibility = View.GONE
}
fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // left and right map to start and end margins, so in a right-to-left layout left lands on the
    // right side; a null argument leaves that side unchanged.
    left?.let { params.marginStart = it }
    top?.let { params.topMargin = it }
    right?.let { params.marginEnd = it }
    bottom?.let { params.bottomMargin = it }
    layoutParams = params
}
fun View.showView() {
    this.visibility = View.VISIBLE
}

/**
 * Shared by every view using the non-tag mode, so a click on one such view also blocks clicks on
 * all the others for the period.
 */
var lastClickTime = 0L
// 安全的点击监听器
fun View.setDuplicateClickListener(duplicatePeriodMilli: Long = 500, byTag:Boolean = false, listener: (View) -> Unit) {
    setOnClickListener {
        val clickedAt = System.currentTimeMillis()
        if (byTag){
            // Tag mode keeps a per-view time under R.id.containerId, so views throttle
            // independently and a view's first click always fires.
            val lastTagTime = getTag(R.id.containerId) as? Long
            if (lastTagTime != null){
                if (clickedAt - lastTagTime >= duplicatePeriodMilli) {
                    listener(this)
                    setTag(R.id.containerId, clickedAt)
                }
            }else{
                listener(this)
                setTag(R.id.containerId, clickedAt)
            }
        }else{
            // With the default 500 ms, a click at 1000 fires, one at 1300 is dropped, and one at
            // 1500 fires because 500 is not below the period.
            if (clickedAt - lastClickTime >= duplicatePeriodMilli) {
                lastClickTime = clickedAt
                listener(this)
            }
        }
    }
}

/** The dp conversions above, for callers that reach them through one name. */
object DimenUtil {
    fun dpToPx(dp: Int): Int = dp.dpToPxInt()
    fun dpToPxF(dp: Float): Float = dp.dpToPx()
    fun hide(view: View) = view.hideView()
    fun show(view: View) = view.showView()
    fun invisible(view: View) = view.makeInvisible()
    /**
     * Uses the 500 ms default and the shared lastClickTime.
     */
    fun onClick(view: View, listener: (View) -> Unit) = view.setDuplicateClickListener(listener = listener)
    fun widthOf(view: View): Int = view.getScreenWidth()
    fun heightOf(view: View): Int = view.getScreenHeight()

    /** A null argument keeps that side's current padding. */
    fun updatePadding(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        view.setPadding(
            left ?: view.paddingLeft, top ?: view.paddingTop,
            right ?: view.paddingRight, bottom ?: view.paddingBottom
        )
}
