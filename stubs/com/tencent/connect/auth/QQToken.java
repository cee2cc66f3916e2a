// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken: the openid a Tencent holds.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
