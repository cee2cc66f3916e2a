// Stand-in for the Agora RTC SDK's io.agora.rtc2.RtcEngine: no audio. Engines in one process that join the same channel
// see each other: joining calls onJoinChannelSuccess on the engine's own handler and onUserJoined on both sides, leaving
// calls onLeaveChannel and the others' onUserOffline, muting the local stream calls the others' onUserMuteAudio.
// Callbacks are posted to the main looper. destroy() leaves and drops every engine create() made: this device's;
// anotherDevice() makes the engine of another user's device (for tests), which this device's destroy() leaves alone.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RtcEngine {
    private static final List<RtcEngine> engines = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static int nextUid = 10_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel;
    private int uid;

    RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        RtcEngine engine = new RtcEngineEx(config) {
        };
        engines.add(engine);
        return engine;
    }

    /** Not an SDK call: the engine of another device in this process (a test's other user), out of reach of destroy(). */
    public static RtcEngine anotherDevice(RtcEngineConfig config) {
        return new RtcEngineEx(config) {
        };
    }

    public static synchronized void destroy() {
        for (RtcEngine e : new ArrayList<>(engines)) {
            e.leaveChannel();
            e.destroyed = true;
        }
        engines.clear();
    }

    private void post(RtcEngine target, Callback callback) {
        main.post(() -> {
            if (!target.destroyed && target.handler != null) callback.call(target.handler);
        });
    }

    private interface Callback {
        void call(IRtcEngineEventHandler h);
    }

    /** A uid of 0 gets one assigned, as the SDK does. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (destroyed || channel != null) return -17;
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            final int me = uid;
            post(this, h -> h.onJoinChannelSuccess(channelName, me, 0));
            for (RtcEngine other : members) {
                final int them = other.uid;
                post(other, h -> h.onUserJoined(me, 0));
                post(this, h -> h.onUserJoined(them, 0));
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) channels.remove(channel);
            final int me = uid;
            for (RtcEngine other : members) post(other, h -> h.onUserOffline(me, Constants.USER_OFFLINE_QUIT));
            post(this, h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            channel = null;
        }
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    /** No audio, so no volume reports. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                final int me = uid;
                for (RtcEngine other : channels.get(channel)) {
                    if (other != this) post(other, h -> h.onUserMuteAudio(me, muted));
                }
            }
        }
        return 0;
    }
}
