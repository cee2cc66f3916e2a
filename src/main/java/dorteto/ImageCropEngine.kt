/*
 * Crop engine that hands each crop request to UCrop with fixed options: the crop grid is hidden
 * and output goes to the directory given at construction. UCrop is started from the calling
 * fragment's activity using the supplied request code.
 */
package dorteto

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop

class ImageCropEngine(

    private val cropOutputPath: String,
) : CropFileEngine {



    private fun createOptions(): UCrop.Options {

        val options = UCrop.Options()
        options.setShowCropGrid(false)
        options.withAspectRatio(1f, 1f) //设置正方形
        options.setCropOutputPathDir(this.cropOutputPath)
        options.isCropDragSmoothToCenter(false)
        // Allows zooming in up to 100 times the initial fit scale.
        options.setMaxScaleMultiplier(100f)

        return options
    }



    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {

        val options = this.createOptions()

        UCrop
            .of(srcUri, destinationUri, dataSource)
            .withOptions(options)
            .start(fragment.requireActivity(), fragment, requestCode)
    }
}
