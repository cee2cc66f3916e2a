// Stand-in for the Easemob IM SDK's Xiaomi push receiver com.hyphenate.push.platform.mi.EMMiMsgReceiver: no Xiaomi push
// arrives here; a com.xiaomi.mipush.RECEIVE_MESSAGE broadcast carrying a notified MiPushMessage (extra "key_message",
// the SDK's PushMessageHelper.KEY_MESSAGE) is a notification click, handed to onNotificationMessageClicked as the SDK does.
package com.hyphenate.push.platform.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class EMMiMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("key_message");
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction()) && message instanceof MiPushMessage && ((MiPushMessage) message).isNotified()) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
