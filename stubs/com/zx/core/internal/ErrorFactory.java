// Stand-in for the ZX-ID SDK's internal com.zx.core.internal.ErrorFactory: an error message as the SDK hands it on.
package com.zx.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorFactory {
    public static String create(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("msg", message);
        } catch (JSONException ignored) {
        }
        return error.toString();
    }
}
