/*
 * Mixin for the activity that receives WeChat SDK callbacks. It passes the incoming intent to the
 * shared `api`, ignores requests, and sends each response to the `WxResultKind` that matches its
 * command type.
 */
package app.wechat

import android.app.Activity
import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

interface WxEventHandler : IWXAPIEventHandler {

    val activity: Activity

    /**
     * The `handler` given here gets the callbacks. Passing `this` sends them to this interface's
     * `onResp`.
     */
    fun handleIntent(
        intent: Intent,
        handler: IWXAPIEventHandler,
    ) {
        WxCallbacks.api.handleIntent(intent, handler)
    }

    override fun onReq(req: BaseReq?) {
        // no op
    }

    /**
     * Other command types match no branch, so nothing is notified and the activity is not
     * finished.
     */
    override fun onResp(res: BaseResp) {
        when (res.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> WxResultKind.WxAuth.handleResult(activity, res)
            ConstantsAPI.COMMAND_PAY_BY_WX -> WxResultKind.WxPayment.handleResult(activity, res)
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> WxResultKind.WxShare.handleResult(activity, res)
        }
    }
}
