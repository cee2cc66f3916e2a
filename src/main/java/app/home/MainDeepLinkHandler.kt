/*
 * Routes the main deep link either to the home screen on its main tab or to the splash screen,
 * depending on privacy-policy acceptance and login state.
 */
package app.home

import android.app.Activity
import android.net.Uri
import account.AccountService
import app.config2.AppPreferences
import app.core.ActivityStarter
import app.home.tabs2.HomeTab
import app.monitor.parseIntOr
import app.schema.router.HostPathHandler
import callbacks.ServiceLocator
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.splash.SplashActivity
import com.zalberia.xuance.services.home.HomeStartParams

/**
 * 处理主页深度链接（main）。
 */
class MainDeepLinkHandler : HostPathHandler("main", "") {
    override fun onMatched(activity: Activity, uri: Uri) {
        // 隐私协议版本满足且已登录时进入首页，否则进入启动页
        val privacyPolicyVersion = activity.getString(R.string.privacy_policy_version).parseIntOr(1)
        // Example: a bundled version of 3 with a stored version of 2 goes to splash even when
        // logged in, while 3 and 3 with a user goes home. An unparseable resource version counts
        // as 1.
        if (privacyPolicyVersion <= AppPreferences.privacyPolicyVersion &&
            ServiceLocator.getTypeService(AccountService::class.java).user != null
        ) {
            HomeActivity.startHome(activity, HomeStartParams(tab = HomeTab.Main))
        } else {
            ActivityStarter.startWithBundle(activity, SplashActivity::class.java)
        }
    }
}
