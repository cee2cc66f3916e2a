// Stand-in for GeeTest OneLogin's com.geetest.onelogin.config.AuthRegisterViewConfig: a custom view for the auth page
// (never shown here).
package com.geetest.onelogin.config;

import android.view.View;

public class AuthRegisterViewConfig {
    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
