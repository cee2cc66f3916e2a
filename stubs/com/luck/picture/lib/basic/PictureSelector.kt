// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): no gallery or camera here, so every pick answers onCancel(); types under their real names.

package com.luck.picture.lib.basic

import android.app.Activity
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class PictureSelector private constructor(private val activity: Activity) {
    fun openGallery(mimeType: Int) = PictureSelectionModel()
    fun openCamera(mimeType: Int) = PictureSelectionModel()

    companion object {
        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)
    }
}

class PictureSelectionModel internal constructor() {
    fun setMaxSelectNum(count: Int) = this
    fun setImageEngine(engine: ImageEngine?) = this
    fun setCropEngine(engine: CropFileEngine?) = this

    /** Nothing can be picked on this device: the listener hears a cancel. */
    fun forResult(listener: OnResultCallbackListener<LocalMedia>) = listener.onCancel()
}
