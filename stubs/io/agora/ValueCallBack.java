// Stand-in for the Agora Chat SDK's io.agora.ValueCallBack: a result with a value, or an error.
package io.agora;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
