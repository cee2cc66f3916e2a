// Stand-in for uCrop (com.github.yalantis:ucrop, not served): the crop request and its options; start() opens nothing here.
package com.yalantis.ucrop

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor() {
    fun withOptions(options: Options) = this
    fun start(activity: Activity, fragment: Fragment, requestCode: Int) {}

    class Options {
        fun setShowCropGrid(show: Boolean) {}
        fun withAspectRatio(x: Float, y: Float) {}
        fun setCropOutputPathDir(dir: String) {}
        fun isCropDragSmoothToCenter(smooth: Boolean) {}
        fun setMaxScaleMultiplier(multiplier: Float) {}
    }

    companion object {
        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>) = UCrop()
    }
}
