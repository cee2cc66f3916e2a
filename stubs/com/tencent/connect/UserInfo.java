// Stand-in for the QQ SDK's com.tencent.connect.UserInfo: there is no QQ server here, so getUserInfo answers onError
// (posted to the main looper).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-6, "get user info failed", "QQ is not available here")));
    }
}
