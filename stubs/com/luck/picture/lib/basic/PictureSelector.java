// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served here): no gallery or camera UI;
// forResult answers the media a test put with pickNext(), once, else onCancel.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

public final class PictureSelector {
    static LocalMedia next;

    private PictureSelector() {
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector();
    }

    /** The next forResult answers [media] (a test's own pick). */
    public static void pickNext(LocalMedia media) {
        next = media;
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel();
    }

    public PictureSelectionModel openCamera(int selectMimeType) {
        return new PictureSelectionModel();
    }
}
