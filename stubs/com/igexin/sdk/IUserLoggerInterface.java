// Stand-in for the Getui push SDK's com.igexin.sdk.IUserLoggerInterface (SDK log lines; the stand-in writes none).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
