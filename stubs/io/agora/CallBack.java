// Stand-in for the Agora Chat SDK's io.agora.CallBack (result of login, logout, token renewal and message sends).
package io.agora;

public interface CallBack {
    void onSuccess();

    void onError(int code, String error);
}
