// Stand-in for the Agora Chat SDK's io.agora.chat.ChatClient. getInstance() is this device's client; a test signs a
// second user in on its own client (new ChatClient()), and messages and room events go between them through ChatStandInServer.
package io.agora.chat;

import android.content.Context;
import io.agora.CallBack;
import io.agora.ConnectionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();

    volatile String user;
    private final ChatManager chatManager = new ChatManager(this);
    private final ChatRoomManager chatroomManager = new ChatRoomManager(this);
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static ChatClient getInstance() {
        return instance;
    }

    public void init(Context context, ChatOptions options) {
    }

    List<ConnectionListener> connectionListeners() {
        return new ArrayList<>(connectionListeners);
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** No SDK log here: the listener is not kept. */
    public void addLogListener(ChatLogListener listener) {
    }

    public void loginWithToken(String username, String token, CallBack callback) {
        ChatStandInServer.login(this, username, token, callback);
    }

    public void logout(boolean unbindToken, CallBack callback) {
        ChatStandInServer.logout(this);
        if (callback != null) callback.onSuccess();
    }

    public void renewToken(String newToken, CallBack callback) {
        ChatStandInServer.renewToken(this, newToken, callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public String getCurrentUser() {
        return user;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public ChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
