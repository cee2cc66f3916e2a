// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMPushManager: push display settings, accepted and kept nowhere.
package com.hyphenate.chat;

public class EMPushManager {
    public enum DisplayStyle { SimpleBanner, MessageSummary }

    public boolean updatePushNickname(String nickname) {
        return true;
    }

    public void updatePushDisplayStyle(DisplayStyle style) {
    }
}
