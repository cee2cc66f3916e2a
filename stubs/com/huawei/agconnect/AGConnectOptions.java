// Stand-in for Huawei AppGallery Connect's com.huawei.agconnect.AGConnectOptions (the app's AppGallery settings).
package com.huawei.agconnect;

public interface AGConnectOptions {
    String getString(String path);
}
