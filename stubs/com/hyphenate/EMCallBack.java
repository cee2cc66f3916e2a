// Stand-in for the Easemob IM SDK's com.hyphenate.EMCallBack (result of login, logout, token renewal and message sends).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
