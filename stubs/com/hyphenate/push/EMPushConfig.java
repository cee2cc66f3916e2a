// Stand-in for the Easemob IM SDK's com.hyphenate.push.EMPushConfig: the vendor push channels to enable (none push here).
package com.hyphenate.push;

import android.content.Context;

public class EMPushConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder enableMiPush(String appId, String appKey) {
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            return this;
        }

        public Builder enableHWPush() {
            return this;
        }

        public Builder enableHonorPush() {
            return this;
        }

        public Builder enableVivoPush(boolean agreePrivacyStatement) {
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            return this;
        }

        /**
         * Every enable call is ignored; the built config holds no channel, unlike the SDK's.
         */
        public EMPushConfig build() {
            return new EMPushConfig();
        }
    }
}
