package app.binding

import app.bridge2.ErrorCode
import app.bridge2.ErrorResult2
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

class AppStatisticBridge : ProviderBase() {
    @JvmField var activity: BaseActivity? = null
    @JvmField var fragment: BaseFragment? = null
    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // The JSON parse and the event dispatch are guarded here. A failure is answered to the JS caller with
        // FailureCode and the exception message.
        runCatching {
            val event = GsonProvider.gson.fromJson(data, StatisticEvent::class.java)
            StatisticsExt.onEventString(event.key,event.type,event.data)
        }.onSuccess {
            function.respond(ErrorResult2(ErrorCode.SuccessCode, "").toJson())
        }.onFailure {
            function.respond(
                ErrorResult2(
                    ErrorCode.FailureCode,
                    "data parse error:${it.message}"
                ).toJson()
            )
        }
    }

    override fun name(): String = "appStatistic"
}
