// Stand-in for the Agora RTC SDK's io.agora.rtc2.RtcEngineConfig: context, app id and the event handler of a new engine.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
