// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper: no device-ID service here (its native library
// can't load either): the certificate is refused, and InitSdk answers 1008612 (device not supported) and hands the
// listener a supplier with no OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
            IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public boolean isLimited() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return 1008612;
    }
}
