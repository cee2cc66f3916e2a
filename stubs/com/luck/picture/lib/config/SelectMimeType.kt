// Stand-in for PictureSelector's SelectMimeType (io.github.lucksiege:pictureselector, not served): the mime-type codes.
package com.luck.picture.lib.config

object SelectMimeType {
    @JvmStatic fun ofAll() = 0
    @JvmStatic fun ofImage() = 1
    @JvmStatic fun ofVideo() = 2
}
