// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMClient. getInstance() is this device's client; a test signs a
// second user in on its own client (new EMClient()), and messages go between them through EMStandInServer.
package com.hyphenate.chat;

import android.content.Context;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    volatile String user;
    private EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMPushManager pushManager = new EMPushManager();
    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    EMOptions options() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void loginWithToken(String username, String token, EMCallBack callback) {
        EMStandInServer.login(this, username, token, callback);
    }

    /**
     * unbindToken is ignored and onSuccess comes at once on the calling thread, unlike the SDK's
     * asynchronous logout.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        EMStandInServer.logout(this);
        if (callback != null) callback.onSuccess();
    }

    public void renewToken(String newToken, EMCallBack callback) {
        EMStandInServer.renewToken(this, newToken, callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Equals isLoggedIn here; the real SDK can be logged in yet disconnected.
     */
    public boolean isConnected() {
        return user != null;
    }

    public String getCurrentUser() {
        return user;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    /** No Google services here. */
    public boolean isFCMAvailable() {
        return false;
    }

    public void sendHMSPushTokenToServer(String token) {
    }
}
