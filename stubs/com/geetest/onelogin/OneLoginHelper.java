// Stand-in for GeeTest OneLogin's com.geetest.onelogin.OneLoginHelper (carrier one-key login). There is no SIM, carrier
// network or carrier SDK here: requestToken opens no auth page and answers onResult with status 500 and errorCode
// "-20200" (posted to the main looper), the app's "not available, use another way" path; no carrier token ever comes.
package com.geetest.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    private static final OneLoginHelper instance = new OneLoginHelper();
    private boolean protocolChecked;

    public static OneLoginHelper with() {
        return instance;
    }

    public void requestToken(Activity activity, OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("status", 500);
                result.put("errorCode", "-20200");
                result.put("msg", "one-key login is not available: no carrier network");
            } catch (JSONException ignored) {
            }
            listener.onResult(result);
        });
    }

    public void addOneLoginRegisterViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void cancel() {
    }

    public void setProtocolCheckState(boolean checked) {
        protocolChecked = checked;
    }

    public boolean isPrivacyChecked() {
        return protocolChecked;
    }

    /** No carrier: operatorType 0. */
    public JSONObject getCurrentNetworkInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("operatorType", 0);
        } catch (JSONException ignored) {
        }
        return info;
    }
}
