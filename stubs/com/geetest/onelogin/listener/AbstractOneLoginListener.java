// Stand-in for GeeTest OneLogin's com.geetest.onelogin.listener.AbstractOneLoginListener: the auth page's callbacks. With
// no auth page here only onResult is ever called (see OneLoginHelper).
package com.geetest.onelogin.listener;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;
import org.json.JSONObject;

/**
 * Callback base for the one-key login flow: subclasses must supply onResult, while every other
 * callback here has an empty body and does nothing unless overridden.
 */
public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);

    public void onAuthActivityCreate(Activity activity) {
    }

    public void actionAfterStartActivityCalled() {
    }

    public void onAuthActivityViewInit(TextView tvNumberView, TextView tvLogBtn, TextView checkProtocolView,
            TextView tvSplitView, TextView tvUncheckedClause, TextView tvSwitchView, CheckBox ivBGView,
            RelativeLayout llLogBtnView, RelativeLayout rlPrivacyClauseView, RelativeLayout rlSwitchView,
            RelativeLayout rlNavLayout, LinearLayout llAddWithiOS11, RelativeLayout rlCheckLayoutView,
            RelativeLayout llLoadingView, ImageView imgNavReturn, ImageView ivLogoView, LoadingImageView imgProgressBar,
            GTGifView ivGif, GTContainerWithLifecycle framelayoutWithFrameCallback, GTVideoView videoView,
            ImageView ivSloganView, FrameLayout rlCustomLayout) {
    }
}
