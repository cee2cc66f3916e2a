// Stand-in for the Easemob IM SDK's Xiaomi push receiver com.hyphenate.push.platform.mi.EMMiMsgReceiver: no Xiaomi push
// arrives here; a notification click is whatever a caller hands to onNotificationMessageClicked.
package com.hyphenate.push.platform.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class EMMiMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
