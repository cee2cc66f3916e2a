/*
 * Handles WeChat payment callbacks the same way as the general entry activity: once the base setup
 * is done, onCreate hands the launch intent to handleIntent with this activity as the handler.
 * Request and response callbacks go straight to the WxEventHandler defaults, which get this
 * activity through the activity property.
 */
package com.zalberia.xuance.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WxEventHandler
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.soltevel.component.activity.BaseActivity

class WXPayEntryActivity : BaseActivity(),WxEventHandler{
    override val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent, this)
    }

    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) = super.handleIntent(intent, handler)

    /**
     * 请求转发，例如微信启动第三方应用程序，用于获取微信程序相关信息。
     */
    override fun onReq(req: BaseReq?) = super.onReq(req)

    /**
     * 响应转发，用于接收第三方程序的返回值。
     */
    override fun onResp(resp: BaseResp) = super.onResp(resp)
}
