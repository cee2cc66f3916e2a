/*
 * Opens the one-to-one chat activity from a web bridge call: the JSON argument becomes a
 * ChatStartPayload, its name and uid go into a RecoUser, and that user with score and source page
 * starts Chat1v1Activity. Errors are only logged, and the callback is never called.
 */
package chat.detail

import app.bridge2.BridgeLogger
import app.webview.ProviderBase
import com.google.gson.JsonObject
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

class OpenChatPageBridge : ProviderBase() {

    /**
     * Must be set before handle runs; otherwise reading it throws inside the try and the error is
     * just logged.
     */
    lateinit var activity: BaseActivity

    override fun name(): String {
        return "openChatPage"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        try {
            val gson = GsonProvider.gson
            val startPayload = gson.fromJson(data, ChatStartPayload::class.java)
            // 构建RecoUser
            val jsonObject = JsonObject()
            // Copies name under the nickName key for RecoUser parsing; a null name is stored as
            // JSON null.
            jsonObject.addProperty("nickName", startPayload.name)
            jsonObject.addProperty("uid", startPayload.uid)
            val user = gson.fromJson(jsonObject, RecoUser::class.java)

            Chat1v1Activity.start(
                startParam = Chat1V1StartParam(
                    user = user,
                    matchInfo = startPayload.compatibilityScore,
                    fromPage = startPayload.fromPage
                ),
                activity = activity
            )

        } catch (t: Throwable) {
            BridgeLogger.log("${name()} parse error:${t.message}")
        }
    }

}
