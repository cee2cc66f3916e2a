/*
 * A Runnable wrapper that runs a task and reports anything the task throws through the error
 * callback.
 */
package com.zx.sdk.common.utils;

import com.zx.core.internal.CallbackHolder;
import com.zx.core.internal.ErrorFactory;
import com.zx.core.internal.ErrorLogger;

public class ZXTask implements Runnable {
    private Runnable task;
    private ZXTask.ErrorCallback errorCallback;

    public ZXTask(Runnable task, ZXTask.ErrorCallback errorCallback) {
        this.task = task;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        try {
            if (this.task != null) {
                this.task.run();
            }
        } catch (Throwable e) {
            // A failure is reported only when a callback is given; without one it is dropped. The
            // callback must be a CallbackHolder, since it is cast to reach the core's listener.
            if (this.errorCallback != null) {
                // Report the failure to the SDK listener, then log it
                ((CallbackHolder) this.errorCallback).core.listener.onMessage("MESSAGE_ON_ZXID_RECEIVED", ErrorFactory.create(10008, e.getMessage()));
                ErrorLogger.log(e, new StringBuilder().append("ZXCore start failed: "));
            }
        }

    }

    public interface ErrorCallback {
    }
}
