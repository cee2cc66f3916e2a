// Stand-in for PictureSelector's PermissionConfig (io.github.lucksiege:pictureselector, not served): the storage permissions reading media needs.
package com.luck.picture.lib.permissions

import android.Manifest
import android.content.Context

object PermissionConfig {
    @JvmStatic
    fun getReadPermissionArray(context: Context, mimeType: Int): Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
