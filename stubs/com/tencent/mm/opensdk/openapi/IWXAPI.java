// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI: WeChat is not installed here, so no request
// reaches it (sendReq answers false) and no response comes back (handleIntent answers false, calling no handler).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
