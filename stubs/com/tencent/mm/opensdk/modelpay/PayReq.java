// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayReq: a WeChat Pay request (for the WeChat payment
// the app builds from pay/weixin_unifiedorder); sendReq refuses it here, so nothing is ever paid through WeChat.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
