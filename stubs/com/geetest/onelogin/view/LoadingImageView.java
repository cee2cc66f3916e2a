// Stand-in for GeeTest OneLogin's com.geetest.onelogin.view.LoadingImageView, a view of the auth page (never shown here).
package com.geetest.onelogin.view;

import android.content.Context;

public class LoadingImageView extends android.widget.ImageView {
    public LoadingImageView(Context context) {
        super(context);
    }
}
