// Stand-in for uCrop (io.github.lucksiege:ucrop, not served here): no crop screen; start() does nothing.
package com.yalantis.ucrop;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop();
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
    }

    public static class Options {
        public void setShowCropGrid(boolean show) {
        }

        public void withAspectRatio(float x, float y) {
        }

        public void setCropOutputPathDir(String dir) {
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }
    }
}
