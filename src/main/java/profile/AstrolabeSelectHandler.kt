/*
 * Handles a web-view bridge call named onAstrolabeSelected. It parses the JSON payload into a
 * profile selection, sets that selection as the activity's OK result and finishes the activity.
 */
package profile

import android.app.Activity
import com.zalberia.xuance.services.profile.SelectProfileResult
import com.soltevel.component.activity.BaseActivity
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

class AstrolabeSelectHandler : ProviderBase() {
    override fun name(): String = "onAstrolabeSelected"
    /**
     * Must be assigned before handle runs. An unset value throws inside runCatching, so the call
     * then does nothing.
     */
    lateinit var activity: BaseActivity
    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        // Any parse or result failure is swallowed, which leaves the activity open with no result
        // set.
        runCatching {
            val result: SelectProfileRequest = GsonProvider.gson.fromJson(data, SelectProfileRequest::class.java)
            val selectProfileResult = SelectProfileResult(
                result.uid.orEmpty(),
                result.star.orEmpty(),
                result.nickname.orEmpty(),
                result.birthday.orEmpty(),
                result.latitude.orEmpty(),
                result.longitude.orEmpty()
            )
            activity.setResult(Activity.RESULT_OK, selectProfileResult.toIntent())
            activity.finish()
        }
    }
}
