// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMCustomMessageBody: a custom message named by its event.
package com.hyphenate.chat;

public class EMCustomMessageBody extends EMMessageBody {
    public EMCustomMessageBody(String event) {
    }
}
