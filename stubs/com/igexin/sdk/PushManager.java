// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: no Getui service here, so there is never a client id ("")
// and every call is accepted and does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    public void setAdvertisingIdEnable(Context context, boolean enable) {
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
    }

    public String getClientid(Context context) {
        return "";
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public boolean setBadgeNum(Context context, int num) {
        return false;
    }
}
