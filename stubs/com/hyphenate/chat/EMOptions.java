// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMOptions (app key, auto login, push config).
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;
    private EMPushConfig pushConfig;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public EMPushConfig getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }
}
