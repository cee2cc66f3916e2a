// Stand-in for PictureSelector's OnResultCallbackListener (io.github.lucksiege:pictureselector, not served).
package com.luck.picture.lib.interfaces

interface OnResultCallbackListener<T> {
    fun onResult(result: java.util.ArrayList<T>?)
    fun onCancel()
}
