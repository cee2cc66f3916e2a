// Stand-in for the QQ SDK's com.tencent.tauth.Tencent: QQ is not installed here and there is no QQ server, so no session
// is ever valid and login answers onError (posted to the main looper); nothing signs in through QQ by itself.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    private static final int ERROR_UNAVAILABLE = -6;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(ERROR_UNAVAILABLE, "login failed", "QQ is not available here")));
        return ERROR_UNAVAILABLE;
    }

    private String accessToken;
    private String expiresIn;

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
