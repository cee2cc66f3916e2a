// Stand-in for Huawei AppGallery Connect's com.huawei.agconnect.AGConnectOptionsBuilder: there is no
// agconnect-services.json here, so every option reads as null.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
    public AGConnectOptions build(Context context) {
        return path -> null;
    }
}
