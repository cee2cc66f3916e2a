// Stand-in for the Easemob IM SDK's com.hyphenate.push.PushListener: vendor push token events.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);

    public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
        return true;
    }

    public void onBindTokenSuccess(EMPushType pushType, String pushToken) {
    }
}
