// Stand-in for the Easemob IM SDK's com.hyphenate.push.EMPushHelper: takes a vendor push token for the signed-in user;
// nothing is pushed here, the listener only hears that the token was bound.
package com.hyphenate.push;

import com.hyphenate.chat.EMClient;

public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void onReceiveToken(EMPushType type, String token) {
        PushListener l = pushListener;
        if (l == null) return;
        if (!EMClient.getInstance().isLoggedIn()) {
            l.onError(type, 201);
        } else if (l.isSupportPush(type, null)) {
            l.onBindTokenSuccess(type, token);
        }
    }
}
