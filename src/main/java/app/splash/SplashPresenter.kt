/*
 * Decides where the splash screen goes next: home, login, or the privacy consent popups. onAttach
 * chooses the path. If the new-user guide has not been shown, it first emits Dismiss on guideEvent
 * and waits for a Finish event. Otherwise it shows the privacy popups once the activity resumes,
 * or opens home directly. A false result from AppStartGate.shouldShow leads to the popups and a
 * true one goes straight to openHome. The activity and guideEvent fields must be assigned before
 * onAttach runs.
 */
package app.splash

import account.AccountService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import app.binding.StatisticsExt
import app.config2.AppStartCostCollector
import app.config2.StartupStage
import app.home.HomeConfig
import app.home.IdResources
import app.home.tabs2.HomeTab
import app.login.LoginNavigator
import app.monitor.launchOnMain
import app.startup.AppStartGate
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.privacy.PrivacyPopFirstFragment
import com.zalberia.xuance.feature.home.privacy.PrivacyPopSecondFragment
import com.zalberia.xuance.services.home.HomeStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.exts.whenActivityResumed
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import presenter.Presenter

class SplashPresenter : Presenter() {

    lateinit var guideEvent: MutableSharedFlow<GuideEvent>

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Opens home in a cleared task when a user is signed in, otherwise the login screen, and
     * finishes the splash activity in both cases. needDelay is true after privacy consent and
     * false on direct paths, and HomeStartParams receives its negation.
     */
    private fun openHome(needDelay: Boolean) {
        val account = ServiceLocator.get(AccountService::class.java).user
        if (account != null) {
            // Marks the guide as shown, so a later attach takes the else branch of onAttach.
            HomeConfig.isNewUserGuideShown = true
            activity.startActivity(
                HomeActivity.buildIntent(activity, HomeStartParams(HomeTab.Main, !needDelay))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )

            // Cleared on the signed-in path; the login path leaves the flag unchanged.
            isSplashVisible = false
        } else {
            ServiceLocator.get(LoginNavigator::class.java).open(activity, true)
        }

        activity.finish()
    }

    private fun showSecondPrivacy() {
        PrivacyPopSecondFragment.show(activity) { result ->
            if (result) {
                // Consent refreshes the start gate before the splash is left.
                AppStartGate.instance.refresh(true)

                openHome(true)

                StatisticsExt.onEvent("policy_show")

                //再次弹窗 同意 打开首页，退出程序，两种情况都结束服务 记录性能关键点
                AppStartCostCollector.markEnd(StartupStage.PrivacyStage)
            } else {
                // The privacy stage ends whether the user agrees or declines here. Only a decline
                // reports the collected startup cost and exits without opening home or login.
                AppStartCostCollector.markEnd(StartupStage.PrivacyStage)

                AppStartCostCollector.reportCost(true)

                activity.finish()
            }
        }
    }

    private fun showFirstPrivacy() {
        PrivacyPopFirstFragment.show(activity) { result ->
            if (result) {
                AppStartGate.instance.refresh(true)

                openHome(true)

                StatisticsExt.onEvent("policy_show")

                //同意 打开首页，继续服务 记录性能关键点
                AppStartCostCollector.markEnd(StartupStage.PrivacyStage)
            } else {
                // Declining the first popup leads to the second one rather than exiting.
                showSecondPrivacy()
            }
        }
    }

    override fun onAttach() {
        super.onAttach()

        //新手引导未展示时，等待引导结束后再处理隐私政策
        if (!HomeConfig.isNewUserGuideShown) {
            guideEvent.tryEmit(GuideEvent.Dismiss)
            bindJob(launchOnMain {
                // first suspends until a Finish event arrives and ignores any other event, such as
                // the Dismiss just emitted.
                guideEvent.first {
                    it is GuideEvent.Finish
                }

                if (!AppStartGate.instance.shouldShow()) {
                    showFirstPrivacy()
                } else {
                    openHome(false)
                }
            })
        } else {
            if (!AppStartGate.instance.shouldShow()) {
                bindJob(launchOnMain {
                    activity.whenActivityResumed {
                        //Splash界面 监听等待resume 加载隐私政策弹窗

                        showFirstPrivacy()
                    }
                })
            } else {
                openHome(false)
            }
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()

        // Drops every pending callback and message posted to the main-thread handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // splashStub is assigned only once the view attaches, so reading it earlier throws.
        splashStub = view.findViewById(IdResources.splash_stub)
    }

    lateinit var activity: BaseActivity

    lateinit var splashStub: ViewStub

    companion object {
        //是否显示Splash
        var isSplashVisible: Boolean = true
    }
}
