// Stand-in for the OPPO push SDK's com.heytap.msp.push.HeytapPushManager: no OPPO push here; init does nothing.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }
}
