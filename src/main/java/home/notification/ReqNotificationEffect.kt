/*
 * Composable that waits for the activity to be resumed on first composition, then runs the
 * throttled notification prompt and ignores its result.
 */
package home.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import com.soltevel.exts.whenActivityResumed

/** 请求通知权限（节流）*/
@Composable
fun ReqNotificationWithThrottleEffect(activity: FragmentActivity) {
    // Compose 副作用：首次组合时执行
    LaunchedEffect(Unit) {
        activity.whenActivityResumed {
            NotificationPermissionHelper.requestWithThrottle(activity, IgnoreResultCallback)
        }
    }
}

/**
 * Drops the grant result.
 */
private object IgnoreResultCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
