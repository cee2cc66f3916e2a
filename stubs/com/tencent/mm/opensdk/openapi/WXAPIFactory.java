// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. The real AAR (Maven Central
// com.tencent.mm.opensdk:wechat-sdk-android:6.8.34) is class-file 51 without stack-map frames, which this JVM refuses
// (VerifyError) unless bytecode verification is turned off; and WeChat itself is absent here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
