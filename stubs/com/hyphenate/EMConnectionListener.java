// Stand-in for the Easemob IM SDK's com.hyphenate.EMConnectionListener (connection and token-expiry events).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);

    default void onTokenExpired() {
    }

    default void onTokenWillExpire() {
    }
}
