// Stand-in for PictureSelector's PermissionConfig (see basic/PictureSelector): the storage/media read
// permissions the platform asks for the media type.
package com.luck.picture.lib.permissions;

import android.Manifest;
import android.content.Context;
import android.os.Build;

public final class PermissionConfig {
    public static String[] getReadPermissionArray(Context context, int selectMimeType) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (selectMimeType == 1) return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            if (selectMimeType == 2) return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
