/*
 * Bridge handler "openHome" starts HomeActivity on the Main tab from the injected activity,
 * choosing task flags by the calling page's URL.
 */
package app.bridge

import android.content.Intent
import app.webview.ProviderBase
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.services.home.HomeStartParams
import app.home.tabs2.HomeTab
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import kotlinx.coroutines.launch

class OpenHomeBridge : ProviderBase() {

    /**
     * Must be assigned before handle runs, or the launched block throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val url = callerContext.webView.url
        // The match is case-sensitive; a null URL leaves isCalendar null, which selects
        // CLEAR_TASK.
        val isCalendar = url?.contains("emotionBox/calendar", ignoreCase = false)

        // 从日历页返回时复用已有首页，否则清空任务栈
        val flag = if (isCalendar == true) {
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else {
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        callerContext.scope.launch {
            val intent = HomeActivity.buildIntent(
                activity,
                HomeStartParams(HomeTab.Main)
            ).addFlags(flag)
            activity.startActivity(intent)
            // Zero animation resources suppress the transition when returning from the calendar.
            if (isCalendar == true) {
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    override fun name(): String = "openHome"
}
