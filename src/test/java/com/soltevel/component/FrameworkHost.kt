package com.soltevel.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import app.annotation.ConfigHolder
import app.annotation.HookCallbacks
import com.soltevel.component.activity.BaseTitleActivity
import com.zalberia.xuance.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** A titled page of the framework, as the app's screens are, hosting whatever fragment a test puts in. */
class HostActivity : BaseTitleActivity() {
    override val pageTitle = "host"
}

/** The inflate and intent hooks the app installs at start (WidgetInitTask), here doing nothing. */
object NoHooks : HookCallbacks {
    override fun isEnabled() = false
    override fun onInflateView(view: View?, name: String, context: Context, attrs: AttributeSet, parent: View?) = Unit
    override fun createView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? = null
    override fun interceptActivityIntent(activity: Activity, intent: Intent) = Unit
    override fun onActivityNewIntent(activity: Activity, intent: Intent) = Unit
}

fun startHost(): ActivityController<HostActivity> {
    ConfigHolder.setup(NoHooks)
    val controller = Robolectric.buildActivity(HostActivity::class.java)
    controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
    return controller.setup()
}
