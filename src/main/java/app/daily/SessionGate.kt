/*
 * Decides whether the daily sign-in dialog may show, and lazily provides one DailyTask whose
 * logDate writes today's date to HomeConfig.lastSignDialogDate.
 */
package app.daily

import app.core.AppConfig
import app.dialog4.DailyTask
import app.home.HomeConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SessionGate {
    /**
     * The DateLogTask is built on first access of value, and that same instance is reused
     * afterwards.
     */
    val dailyFlag = lazy(DailyTaskProvider)

    /**
     * Controls when a session is ready for daily tasks.
     */
    val isReady: Boolean
        get() {
            // 测试环境中不触发弹框
            if (!AppConfig.testing && HomeConfig.enableSignInDebug) return true
            // Reached when running under test or when debug is off, so only the dialog switch
            // decides.
            return HomeConfig.enableSignInDialog
        }

    private object DailyTaskProvider : Function0<DailyTask> {
        private class DateLogTask : DailyTask() {
            override fun logDate() {
                // 记录今天的日期
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // The date is stored as a yyyy-MM-dd string formatted with the device's default
                // locale.
                HomeConfig.lastSignDialogDate = date
            }
        }

        override fun invoke(): DailyTask = DateLogTask()
    }
}
