/*
 * Runs a QQ login as a suspend call. It registers a one-off result launcher for QQLoginActivity,
 * launches it, and resumes the coroutine with the LoginResult read from the returned extras. The
 * launcher is unregistered either when the result arrives or when the coroutine is cancelled.
 */
package app.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.monitor.getParcelableWithPrefix
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.qq.QQLoginActivity
import com.soltevel.thirdparty.login.qq.QQLoginRes
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import qqlogin.QQLoginInit

/** QQ login: QQLoginActivity runs the QQ SDK and returns its QQLoginRes under the prefixed key. */
class QQLoginHandler : LoginHandler {
    /**
     * Availability depends on whether the QQ app is installed.
     */
    override fun isAvailable(context: Context): Boolean = QQLoginInit.instance.tencent.isQQInstalled(context)

    override suspend fun login(activity: FragmentActivity): LoginResult = suspendCancellableCoroutine { cont ->
        val key = "qq_login_${System.nanoTime()}"
        // This is declared lateinit so the result callback can unregister the launcher it belongs
        // to.
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { res ->
            launcher.unregister()
            // A missing intent, missing extras or no QQLoginRes under the prefix all count as
            // Cancel.
            val content = res.data?.extras
                ?.let { getParcelableWithPrefix(QQLoginRes::class.java, it) }
                ?.content
                ?: LoginResult.Cancel
            // The guard skips resuming after cancellation, when the result arrives too late.
            if (cont.isActive) cont.resume(content)
        }
        // This releases the registry key if the caller stops waiting before any result comes back.
        cont.invokeOnCancellation { launcher.unregister() }
        // The activity is launched only after the callback and the cancellation hook are in place.
        launcher.launch(Intent(activity, QQLoginActivity::class.java))
    }
}
