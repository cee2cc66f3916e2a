/*
 * Shows the view described by a DialogBuilder full screen over the builder's activity. onCreate
 * wraps either the builder's custom view or its inflated layout in a FrameLayout. When the dialog
 * is cancelable, that content sits over a full-size view that dismisses the dialog. It then makes
 * the window transparent and edge to edge. show runs the builder's pending show listeners.
 */
package app.dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.config.ConfigHolder
import app.config.SlideStyles

class BuilderDialog(
    private val builder: DialogBuilder,
) : Dialog(builder.activity, SlideStyles.dialogTheme) {

    override fun show() {
        super.show()
        // Each show runs every stored listener once and then empties the list, so none fires
        // twice.
        builder.onShowListeners.apply {
            forEach { it.invoke() }
            clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * 设置是否可取消
         */
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelable)

        /**
         * 构建弹窗
         */
        val contentView = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // A supplied customView takes precedence over layoutRes; inflating against contentView
        // without attaching still gives the view FrameLayout params.
        val customView: View = builder.customView ?: LayoutInflater.from(context).inflate(builder.layoutRes, contentView, false)
        // The full-size view is added first so that it lies under the content, and the action
        // bound to it dismisses the dialog.
        if (builder.cancelable) {
            View(context).apply {
                this.layoutParams = ViewGroup.LayoutParams(-1, -1)
                ConfigHolder.config.bind(this) {
                    dismiss() /* 关闭弹窗 */
                }
            }.also { contentView.addView(it) }
            // Making the content clickable lets it consume its own taps, so they don't fall
            // through to the dismissing view below.
            customView.isClickable = true
        }
        contentView.addView(customView)
        setContentView(contentView)
        // Runs after setContentView, so the callback gets the view already placed in the dialog.
        builder.onInflated(customView)

        /**
         * 设置窗口属性
         */
        this.window?.apply {
            decorView.setPadding(0, 0, 0, 0) // 去除padding
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT/* dialog宽度为全屏 */
            // Copies MATCH_PARENT so the window fills the screen in both dimensions.
            attributes.height = attributes.width
            attributes.horizontalMargin = 0f
            decorView.systemUiVisibility = (
                    // 布局延伸到状态栏区域
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // 保持布局稳定
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            )
            navigationBarColor = Color.TRANSPARENT
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // With the system dim turned off, the background drawable below is the only scrim:
            // transparent, or translucent black when canceledOnTouchOutside is set.
            setDimAmount(0.0f)
            if (!builder.canceledOnTouchOutside) {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else {
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#B2000000")))
            }
        } /* Dialog's window */
    }
}
