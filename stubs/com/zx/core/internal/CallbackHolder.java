// Stand-in for the ZX-ID SDK's internal com.zx.core.internal.CallbackHolder: holds the SDK core whose listener hears
// SDK messages. Nothing here makes one: the ZX-ID service is absent.
package com.zx.core.internal;

public class CallbackHolder {
    public Core core;

    public static class Core {
        public Listener listener;
    }

    public interface Listener {
        void onMessage(String type, String message);
    }
}
