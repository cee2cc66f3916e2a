/*
 * At app start, init watches the account service's event flow. When the profile state becomes
 * empty, it deletes the cached web view files and opens the login home screen. clearWebViewCache
 * and deleteRecursively do the file cleanup, and any exception is printed rather than thrown.
 */
package profile

import account.AccountService
import android.content.Context
import android.content.ContextWrapper
import app.activity.ActivityTracker
import app.core.AppContextHolder
import app.monitor.isActivityAlive
import app.monitor.launchShareIn
import app.user.ProfileState
import callbacks.ContextInitializer
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import java.io.File
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

class ProfileAppLike : ContextInitializer {

    private fun clearWebViewCache(context: Context) {
        try {
            val webViewCacheDir = File(context.cacheDir, "webview")
            if (webViewCacheDir.exists()) {
                deleteRecursively(webViewCacheDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first: children go first, because a non-empty directory cannot be deleted. It
     * stops and returns false at the first failure, which leaves the remaining files in place.
     */
    private fun deleteRecursively(dir: File): Boolean {
        if (dir.isDirectory) {
            for (child in dir.listFiles().orEmpty()) {
                if (!deleteRecursively(child)) return false
            }
        }
        return dir.delete()
    }
    override fun init(appContext: Context) {
        // Once the profile state turns empty, drop the web view cache and show the login screen
        ServiceLocator.get<AccountService>()
            .eventFlow
            .distinctUntilChanged()
            .filterIsInstance<ProfileState.Empty>()
            .onEach {
                clearWebViewCache(AppContextHolder.application)
                val currentActivity = ActivityTracker.currentActivity
                val context: ContextWrapper =
                    currentActivity?.takeIf { it.isActivityAlive() } ?: AppContextHolder.application
                LoginHomeV3Activity.start(context)
            }
            .launchShareIn()


    }
}
