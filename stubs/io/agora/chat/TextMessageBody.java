// Stand-in for the Agora Chat SDK's io.agora.chat.TextMessageBody: a text message's text.
package io.agora.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
