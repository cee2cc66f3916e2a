// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage: a push message's content (no Xiaomi push here).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
