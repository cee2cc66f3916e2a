/*
 * Hosts the home screen. On create and on each new intent it picks the home fragment from the
 * WelvoMex setting and clears the push badge. It also keeps a dialog queue named "home", which
 * other pages feed through enqueue. The queue is set up in onCreate and torn down in onDestroy.
 * The PageVisibleTag is added in onPause and removed in onResume, so it is present only while the
 * activity is not resumed.
 */
package com.zalberia.xuance.feature.home.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.annotation.ComponentMarker
import app.config2.AppStartCostCollector
import app.config2.StartupStage
import app.core.ActivityStarter
import app.gift.db.GiftFileManager
import app.monitor.toBundleWithPrefix
import app.pagetag.DialogCallback
import app.pagetag.PageTagDispatcher
import app.push2.PushHelper
import app.welvomex.WelvoMexSettings
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment
import com.zalberia.xuance.services.home.HomeStartParams
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dialog.queue.DialogPage
import dialog.queue.QueueTag
import javax.inject.Inject

/**
 * 主页
 */
@ComponentMarker
class HomeActivity : Hilt_HomeActivity(), DialogCallback {

    companion object {
        /**
         * Puts the start params into the intent as prefixed extras; buildIntentFromContext does
         * the same from any Context.
         */
        fun buildIntent(activity: Activity, startParams: HomeStartParams): Intent {
            return Intent(activity, HomeActivity::class.java)
                .putExtras(startParams.toBundleWithPrefix())
        }

        fun buildIntentFromContext(context: Context, startParams: HomeStartParams): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtras(startParams.toBundleWithPrefix())
        }

        fun startHome(activity: Activity, startParams: HomeStartParams) {
            // Passes the params as a prefixed bundle instead of a built intent, so ActivityStarter
            // creates the intent.
            ActivityStarter.startWithBundle(activity, HomeActivity::class.java, startParams.toBundleWithPrefix())
        }

        /**
         * CLEAR_TASK (which takes effect only with NEW_TASK) removes the activities already in the
         * task, so Home becomes its only screen.
         */
        fun startHomeClearTask(activity: Activity, startParams: HomeStartParams) {
            val intent = buildIntent(activity, startParams)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ActivityStarter.startWithIntent(activity, HomeActivity::class.java, intent)
        }
    }

    private val queueManager = PageTagDispatcher("home")

    @Inject
    lateinit var giftFileManager: GiftFileManager

    /**
     * The getter returns a new lambda on each read: content is not fitted to the system bars, the
     * bars use the light style, and the background is transparent.
     */
    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }


    /**
     * Forwards each DialogPage to this activity's home queue.
     */
    override fun enqueue(queueItem: DialogPage) {
        queueManager.enqueue(queueItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects giftFileManager in the generated base onCreate, so the field is used only
        // after this call.
        super.onCreate(savedInstanceState)
        AppStartCostCollector.markStart(StartupStage.HomeStage)
        switchHomeFragment()
        PushHelper.clearBadge()
        startQueue()
        giftFileManager.startCache("home create")
    }

    override fun onDestroy() {
        super.onDestroy()
        stopQueue()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        switchHomeFragment()
        PushHelper.clearBadge()
    }

    override fun onPause() {
        super.onPause()
        pauseQueue(QueueTag.PageVisibleTag)
    }

    override fun onResume() {
        super.onResume()
        resumeQueue(QueueTag.PageVisibleTag)
    }

    private fun startQueue() {
        queueManager.pause()
    }

    private fun stopQueue() {
        queueManager.resume()
    }

    private fun pauseQueue(tag: QueueTag) {
        queueManager.addTag(tag)
    }

    private fun resumeQueue(tag: QueueTag) {
        queueManager.removeTag(tag)
    }

    /**
     * Replaces the fragment only when the current one is of the wrong type, so a repeat intent
     * keeps the existing fragment. For example, with inWelvoMex true and a HomeHostFragment
     * showing, it is swapped for a new WelvoMexHomeFragment.
     */
    private fun switchHomeFragment() {
        if (WelvoMexSettings.inWelvoMex) {
            if (currentFragment !is WelvoMexHomeFragment) {
                replaceFragment(WelvoMexHomeFragment())
            }
        } else {
            if (currentFragment !is HomeHostFragment) {
                replaceFragment(HomeHostFragment())
            }
        }
    }

}
