/*
 * Counts started activities and publishes Foreground when the count rises to 1 and Background when
 * it drops to 0. The state goes through a replaying flow that starts as Background. register must
 * be called with the Application so every activity start and stop is counted.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AppForegroundTracker {
    //缓存前后台状态
    private val stateFlow = createSharedFlow<AppState>(1, AppState.Background)
    //输出前后台状态
    fun getState(): SharedFlow<AppState> = stateFlow.asSharedFlow()

    private var activityCount = 0
    // 配置变更（如屏幕旋转）引起的停止不算作前后台切换
    private var changingConfigurations = false
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    internal class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {
        }
        override fun onActivityPaused(activity: Activity) {
        }
        override fun onActivityStarted(activity: Activity) {
            activityCount++
            //应用从后台到前台
            if (activityCount == 1 && !changingConfigurations) {
                stateFlow.tryEmit(AppState.Foreground)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A rotation stops the old instance with this flag true, so the count goes 1 to 0 with
            // no Background. The new instance then starts while the flag is still true, so the
            // count goes 0 to 1 with no Foreground.
            changingConfigurations = activity.isChangingConfigurations
            activityCount--
            //应用进入到后台
            if (activityCount == 0 && !changingConfigurations) {
                stateFlow.tryEmit(AppState.Background)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
