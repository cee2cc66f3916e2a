// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.WXImageObject: a shared image file.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
