// Stand-in for PictureSelector's engines (io.github.lucksiege:pictureselector, not served): image loading and cropping hooks, never called here.
package com.luck.picture.lib.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment

interface ImageEngine {
    fun loadImage(context: Context, url: String, imageView: ImageView)
}

interface CropFileEngine {
    fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>, requestCode: Int)
}
