// Stand-in for GeeTest OneLogin's com.geetest.onelogin.view.GTVideoView, a view of the auth page (never shown here).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTVideoView extends android.widget.VideoView {
    public GTVideoView(Context context) {
        super(context);
    }
}
