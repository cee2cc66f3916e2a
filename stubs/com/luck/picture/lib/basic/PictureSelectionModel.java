// Stand-in for PictureSelector's selection model (see PictureSelector): a crop engine set here makes the
// picked file its own crop output (cutPath), as no crop UI runs.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class PictureSelectionModel {
    private CropFileEngine cropEngine;

    public PictureSelectionModel setMaxSelectNum(int count) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        cropEngine = engine;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        LocalMedia media = PictureSelector.next;
        PictureSelector.next = null;
        if (media == null) {
            listener.onCancel();
            return;
        }
        if (cropEngine != null) media.setCutPath(media.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        listener.onResult(list);
    }
}
