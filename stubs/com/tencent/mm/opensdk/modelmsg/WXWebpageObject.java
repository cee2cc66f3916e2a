// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.WXWebpageObject: a shared link.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
