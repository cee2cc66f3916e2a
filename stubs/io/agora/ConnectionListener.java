// Stand-in for the Agora Chat SDK's io.agora.ConnectionListener (connection and token-expiry events).
package io.agora;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);

    default void onTokenExpired() {
    }

    default void onTokenWillExpire() {
    }
}
