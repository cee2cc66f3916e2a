// Stand-in for the Easemob IM SDK's com.hyphenate.EMMessageListener: receives the messages delivered to the client's user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;
import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
