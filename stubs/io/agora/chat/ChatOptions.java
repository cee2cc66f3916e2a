// Stand-in for the Agora Chat SDK's io.agora.chat.ChatOptions (app key, auto login): accepted, nothing to configure here.
package io.agora.chat;

public class ChatOptions {
    public void setAppKey(String appKey) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }
}
