/*
 * Compose activity that renders WelvoMexNavHost as its whole content, with custom system-bar
 * settings; callers open it through start().
 */
package com.zalberia.xuance.feature.home.welvomex

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import app.core.ActivityStarter
import app.welvomex.WelvoMexNavHost

class TeenModelActivity: BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            ActivityStarter.startWithBundle(activity, TeenModelActivity::class.java)
        }
    }

    /**
     * Content draws behind the system bars because fitWindow is off, on a transparent bar
     * background, with light enabled.
     */
    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WelvoMexNavHost()
        }
    }
}
