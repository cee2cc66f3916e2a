// Stand-in for the Agora RTC SDK's io.agora.rtc2.RtcEngineEx: what RtcEngine.create() returns (see RtcEngine).
package io.agora.rtc2;

public abstract class RtcEngineEx extends RtcEngine {
    RtcEngineEx(RtcEngineConfig config) {
        super(config);
    }
}
