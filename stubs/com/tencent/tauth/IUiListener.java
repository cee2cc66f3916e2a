// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (results of QQ login and user-info calls).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
