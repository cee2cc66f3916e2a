/*
 * Turns a WeChat SDK response into this module's result type for auth, payment or share. Each kind
 * maps the SDK error code to success, cancel or error, and logs the outcome. It then passes the
 * result to the single-use listener in `WxCallbacks` and finishes the receiving activity. Only
 * auth reads data specific to the response type, namely the authorization code.
 */
package app.wechat

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.soltevel.thirdparty.wecaht.auth.WxAuthRes
import com.soltevel.thirdparty.wecaht.auth.WxAuthResContent
import com.soltevel.thirdparty.wecaht.payment.WxPaymentResult
import share.WxShareResult

enum class WxResultKind {

    WxAuth {
        override fun handleResult(activity: Activity, res: BaseResp) {
            // A safe cast: a response that is not `SendAuth.Resp` becomes an error result instead
            // of throwing.
            val event = when (val data = res as? SendAuth.Resp) {
                null -> WxAuthRes(
                    content = WxAuthResContent.Error(
                        error = IllegalArgumentException("wx data type error:${res::class.java.simpleName}")
                    )
                )
                else -> {
                    // Any code other than OK or user-cancel, including auth-denied, becomes an
                    // error that keeps the SDK code and message.
                    when (data.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            val code = data.code
                            WxConfigManager.config.log("auth handle intent, code:$code")
                            WxAuthRes(content = WxAuthResContent.Success(authCode = code))
                        }

                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            WxConfigManager.config.log("auth handle intent, cancel")
                            WxAuthRes(content = WxAuthResContent.Cancel)
                        }

                        else -> {
                            WxConfigManager.config.logError("auth handle intent, error:${data.errCode}, msg:${data.errStr}")
                            WxAuthRes(
                                content = WxAuthResContent.Error(
                                    error = IllegalArgumentException("unknown sdk errorCode:${data.errCode}, msg:${data.errStr}")
                                )
                            )
                        }
                    }
                }
            }
            // The listener is notified before `finish()`, so it gets the result while the activity
            // still exists.
            WxCallbacks.notifyAuth(event)
            activity.finish()
        }
    },
    WxPayment {
        override fun handleResult(activity: Activity, res: BaseResp) {
            // Payment needs no cast, because only the common `errCode` and `errStr` fields are
            // read.
            val event = when (res.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    WxConfigManager.config.log("payment handle intent, ok")
                    WxPaymentResult.Success
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    WxConfigManager.config.log("payment handle intent, cancel")
                    WxPaymentResult.Cancel
                }

                else -> {
                    WxConfigManager.config.logError("payment handle intent, code:${res.errCode}, msg:${res.errStr}")
                    WxPaymentResult.Error(error = IllegalArgumentException("unknown, code:${res.errCode}, msg:${res.errStr}"))
                }
            }
            WxCallbacks.notifyPayment(event)
            activity.finish()
        }
    },
    WxShare {
        override fun handleResult(activity: Activity, res: BaseResp) {
            val event = when (res.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    WxConfigManager.config.log("share handle intent, ok")
                    WxShareResult.Success
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    WxConfigManager.config.log("share handle intent, cancel")
                    WxShareResult.Cancel
                }

                // For share, auth-denied counts as a cancel, unlike auth and payment, where it
                // falls through to an error.
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    WxConfigManager.config.log("share handle intent, denied")
                    WxShareResult.Cancel
                }

                else -> {
                    WxConfigManager.config.logError("share handle intent, code:${res.errCode}, msg:${res.errStr}")
                    WxShareResult.Error(e = IllegalArgumentException("unknown, code:${res.errCode}, msg:${res.errStr}"))
                }
            }
            WxCallbacks.notifyShare(event)
            activity.finish()
        }
    };

    /**
     * Each constant must notify its matching `WxCallbacks` listener and finish `activity`, as the
     * three shown here do.
     */
    abstract fun handleResult(activity: Activity, res: BaseResp)
}
