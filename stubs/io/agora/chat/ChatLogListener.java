// Stand-in for the Agora Chat SDK's io.agora.chat.ChatLogListener (SDK log lines; the stand-in writes none).
package io.agora.chat;

public interface ChatLogListener {
    void onLog(String log);
}
