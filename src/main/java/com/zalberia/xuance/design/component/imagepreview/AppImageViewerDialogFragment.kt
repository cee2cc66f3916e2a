/*
 * Subclasses the library image viewer dialog so its window fills the whole screen, draws behind
 * the system bars and display cutout, and has no dim layer behind the preview.
 */
package com.zalberia.xuance.design.component.imagepreview

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.github.iielse.imageviewer.ImageViewerDialogFragment

class AppImageViewerDialogFragment : ImageViewerDialogFragment() {
    override fun setWindow(win: Window) {
        super.setWindow(win)
        win.decorView.setPadding(0, 0, 0, 0)
        win.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        win.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        win.attributes.horizontalMargin = 0f
        win.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Dimming is turned off twice: once by clearing this flag and again at the end by setting
        // the dim amount to zero.
        win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        win.navigationBarColor = Color.TRANSPARENT // 系统栏透明
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        // The cutout mode attribute only exists from API 28; short-edges lets the preview extend
        // into a notch on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            win.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        win.setDimAmount(0f)
    }
}
