package app.home.tab

import android.app.Activity
import app.binding.AppStatistics
import app.router.Route

/**
 * 测试点击动作
 * 记录统计事件并打开心理测试列表
 * 
 * @param appStatistics AppStatistics实例
 * @param activity Activity实例
 */
class TestClickAction(
    private val appStatistics: AppStatistics,
    private val activity: Activity
) : () -> Unit {
    /**
     * 测试点击动作
     * 记录统计事件并打开心理测试列表
     */
    override fun invoke() {
        // The event is logged first. Navigation then opens the psychology test list from the given
        // activity.
        appStatistics.onEvent("home_test")
        Route.PsychologyTestList.open(activity)
    }
}
