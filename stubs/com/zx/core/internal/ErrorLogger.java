// Stand-in for the ZX-ID SDK's internal com.zx.core.internal.ErrorLogger: writes the failure to standard error.
package com.zx.core.internal;

public class ErrorLogger {
    public static void log(Throwable error, StringBuilder message) {
        System.err.println(message.append(error));
    }
}
