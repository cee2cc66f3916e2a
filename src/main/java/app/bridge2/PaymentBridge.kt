/*
 * Handles the "requestPayment" call: it parses the page's JSON into a PaymentRequest, picks WeChat
 * or Alipay by its type, and answers the JS callback with an ErrorResult2 JSON string. Each
 * payment path runs in the caller's coroutine scope, shows a loading dialog, calls the payment
 * function, maps its result onto an ErrorCode, responds, and then dismisses the dialog. The
 * activity field must be assigned before handle runs, since both paths use it. Parse failures and
 * unknown types are answered at once with FailureCode.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.thirdparty.alipay.AlipayResult
import com.soltevel.thirdparty.wecaht.payment.WxPaymentResult
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.ifEmptyOr
import app.pay.alipay.aliPayment
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import kotlinx.coroutines.launch
import app.pay.alipay.PaymentParams
import app.pay.wechat.WechatPaymentParams
import app.pay.wechat.wechatPayment

class PaymentBridge : ProviderBase() {
    /**
     * Host activity for the loading dialog and the Alipay call. It is lateinit, so reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity

    override fun name() = "requestPayment"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        // Malformed JSON throws inside runCatching; the handler then replies FailureCode with the
        // exception message and starts no payment.
        val paymentRequest =
            runCatching {
                GsonProvider.getGson().fromJson(data, PaymentRequest::class.java)
            }.getOrElse {
                function.respond(
                    ErrorResult2(
                        ErrorCode.FailureCode,
                        errorMsg = "data parse error:${it.message}",
                    ).toJson(),
                )
                // This is a non-local return from handle, which is allowed because getOrElse is
                // inline.
                return
            }
        // The match is exact and case-sensitive: only "wechat" or "alipay" start a payment, and
        // anything else, including null, goes to the else branch.
        when (paymentRequest.type) {
            "wechat" -> {
                callerContext.scope.launch {
                    // enableCancel = false keeps the user from cancelling the dialog while the
                    // payment runs.
                    val dialog =
                        showLoadingDialog(
                            activity = activity,
                            params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false),
                        )
                    // Missing request fields become empty strings through orEmpty, so the payment
                    // parameters never hold null. They are passed in the order money, moneyXb,
                    // subject, buyType, buyId.
                    val wechat =
                        wechatPayment(
                            WechatPaymentParams(
                                paymentRequest.money.orEmpty(),
                                paymentRequest.moneyXb.orEmpty(),
                                paymentRequest.subject.orEmpty(),
                                paymentRequest.buyType.orEmpty(),
                                paymentRequest.buyId.orEmpty(),
                            ),
                        )
                    // Each WeChat outcome maps to one code: Cancel gives 2, Error gives 1 with the
                    // error message or the fallback "unknown error" through ifEmptyOr, Success
                    // gives 0, and UnInstall gives 3.
                    val response =
                        when (wechat) {
                            WxPaymentResult.Cancel -> ErrorResult2(ErrorCode.CancelledCode, "user cancelled").toJson()
                            is WxPaymentResult.Error ->
                                ErrorResult2(
                                    ErrorCode.FailureCode,
                                    wechat.error
                                        ?.message
                                        .ifEmptyOr { "unknown error" },
                                ).toJson()
                            // Success carries a null message.
                            WxPaymentResult.Success -> ErrorResult2(ErrorCode.SuccessCode, null).toJson()
                            WxPaymentResult.UnInstall -> ErrorResult2(ErrorCode.UninstalledCode, "wechat is not installed").toJson()
                        }
                    function.respond(response)

                    // The dialog is dismissed only after the reply is sent;
                    // dismissAllowingStateLoss lets this go through even after the activity has
                    // saved its state.
                    dialog.dismissAllowingStateLoss()
                }
            }

            "alipay" -> {
                // This is the same flow as the WeChat branch, except that the Alipay call also
                // receives the activity.
                callerContext.scope.launch {
                    val dialog =
                        showLoadingDialog(
                            activity = activity,
                            params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false),
                        )
                    val alipayResult =
                        aliPayment(
                            PaymentParams(
                                paymentRequest.money.orEmpty(),
                                paymentRequest.moneyXb.orEmpty(),
                                paymentRequest.subject.orEmpty(),
                                paymentRequest.buyType.orEmpty(),
                                paymentRequest.buyId.orEmpty(),
                            ),
                            activity = activity,
                        )
                    // This result has no not-installed outcome, so UninstalledCode is never sent
                    // on the Alipay path.
                    val response =
                        when (alipayResult) {
                            AlipayResult.Success -> ErrorResult2(ErrorCode.SuccessCode, null).toJson()
                            AlipayResult.Cancelled -> ErrorResult2(ErrorCode.CancelledCode, "user cancelled").toJson()
                            is AlipayResult.Error ->
                                ErrorResult2(
                                    ErrorCode.FailureCode,
                                    alipayResult.error.message.ifEmptyOr { "unknown error" },
                                ).toJson()
                        }
                    // As in the WeChat branch, the reply is sent before the dialog is dismissed.
                    function.respond(response)
                    dialog.dismissAllowingStateLoss()
                }
            }

            else -> {
                // The type is echoed back: for example, type "card" gives "not support card", and
                // a missing type gives "not support null".
                function.respond(ErrorResult2(ErrorCode.FailureCode, errorMsg = "not support ${paymentRequest.type}").toJson())
            }
        }
    }
}
