// Stand-in for GeeTest OneLogin's com.geetest.onelogin.view.GTContainerWithLifecycle, a view of the auth page (never shown here).
package com.geetest.onelogin.view;

import android.content.Context;

public class GTContainerWithLifecycle extends android.widget.FrameLayout {
    public GTContainerWithLifecycle(Context context) {
        super(context);
    }
}
