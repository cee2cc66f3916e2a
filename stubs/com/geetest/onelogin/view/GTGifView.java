// Stand-in for GeeTest OneLogin's com.geetest.onelogin.view.GTGifView, a view of the auth page (never shown here).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTGifView extends android.view.View {
    public GTGifView(Context context) {
        super(context);
    }
}
