// Stand-in for PictureSelector's SelectMimeType (see basic/PictureSelector): the media-type codes.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
