// Stand-in for the Agora Chat SDK's io.agora.chat.CustomMessageBody: a custom message named by its event; its params
// stay empty (the app sends its fields as attributes).
package io.agora.chat;

import java.util.HashMap;
import java.util.Map;

public class CustomMessageBody extends MessageBody {
    public CustomMessageBody(String event) {
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }
}
