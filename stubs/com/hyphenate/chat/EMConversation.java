// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMConversation: one user's history with one peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat }

    private final String owner;
    private final String id;

    EMConversation(String owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    /** Up to [pageSize] messages older than [startMsgId] (the newest ones when it is null or empty), oldest first. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (EMStandInServer.class) {
            List<EMMessage> all = EMStandInServer.conversation(owner, id, true);
            int end = all.size();
            if (startMsgId != null && !startMsgId.isEmpty()) {
                end = 0;
                for (int i = 0; i < all.size(); i++) {
                    if (startMsgId.equals(all.get(i).msgId)) {
                        end = i;
                        break;
                    }
                }
            }
            return new ArrayList<>(all.subList(Math.max(0, end - pageSize), end));
        }
    }
}
