// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: no crash reports are sent; setup does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setAppChannel(Context context, String channel) {
    }
}
