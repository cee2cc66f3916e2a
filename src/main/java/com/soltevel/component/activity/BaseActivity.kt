/*
 * Adds page-stack registration, one-time routing, status-bar setup and fragment swapping in a
 * single container on top of the compat base activity. onCreate can strip saved fragment state
 * before the superclass restores it, lets the shared config intercept the launch intent, applies
 * barConfig and then inflates layoutId. onResume pushes pages that have a name onto
 * PageStackManager and navigates to route once, and onDestroy removes the page again.
 * currentFragment is set by replaceFragment and receives the forwarded window-attach and
 * new-intent callbacks.
 */
package com.soltevel.component.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.annotation.ConfigHolder
import app.monitor.ifNotEmpty
import app.monitor.removeFragmentState
import app.pagestack.Page
import app.pagestack.PageStackManager
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.zackratos.ultimatebarx.ultimatebarx.statusBarOnly
import com.soltevel.component.fragment.BaseFragment
import router.Router
import res.LayoutIds
import res.ViewIds

open class BaseActivity : BaseCompatActivity(), Page {

    override val pageName: String? = null
    /**
     * Updated only when the replacement is a BaseFragment; a plain Fragment leaves the previous
     * value in place.
     */
    var currentFragment: BaseFragment? = null
        private set
    open val barConfig: (BarConfig.() -> Unit)?
        get() = {
            // 状态栏适配窗口、浅色模式、透明背景
            fitWindow = true
            light = true
            background.transparent()
        }
    open val restoreState = false
    open val layoutId: Int
        get() = LayoutIds.BASE
    open val route: String? = null
    open val params: Map<String, Any> = emptyMap()
    /**
     * Makes route navigate only on the first resume, not every time the page comes back to the
     * front.
     */
    private var routeNavigated = false

    fun replaceFragment(
        newFragment: Fragment,
        bundle: Bundle? = null,
        addToBackStack: Boolean = false,
        tag: String? = null
    ) {
        // A finishing activity gets no transaction at all.
        if (isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (null != bundle) {
            newFragment.arguments = bundle
        }
        transaction.replace(ViewIds.CONTAINER, newFragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // This commit works even after state has been saved, but the swap can then be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss()
        if (newFragment is BaseFragment) {
            currentFragment = newFragment
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currentFragment?.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removing fragment state before super.onCreate stops the framework from recreating old
        // fragments, unless a subclass sets restoreState to true.
        if (!restoreState && null != savedInstanceState) {
            savedInstanceState.removeFragmentState()
        }
        super.onCreate(savedInstanceState)

        ConfigHolder.config.interceptActivityIntent(this, intent)

        // 启用状态栏透明
        barConfig?.let { statusBarOnly(it) }
        setContentView(layoutId)
    }

    override fun onDestroy() {
        super.onDestroy()
        PageStackManager.remove(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        currentFragment?.onNewIntent(intent)
        intent?.let { ConfigHolder.config.onActivityNewIntent(this, it) }
    }

    override fun onResume() {
        super.onResume()
        pageName.ifNotEmpty {
            PageStackManager.push(this, this)
        }

        if (!routeNavigated) {
            route.ifNotEmpty {
                routeNavigated = true
                Router.navigate(this, it, params = params)
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        val rootView = LayoutInflater.from(this).inflate(layoutResID, null)
        super.setContentView(rootView)
    }

}
