package com.zalberia.xuance.feature.home.welvomex

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import navigation.startWithBundle

class TeenModelActivity: BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            startWithBundle(activity, TeenModelActivity::class.java)
        }
    }

    override fun getBarConfig(): (BarConfig) -> Unit {
        return {
            // With fitWindow off and a transparent background, content draws under the bar.
            it.setFitWindow(false)
            it.setLight(true)
            it.background.transparent()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This is the same screen as WelvoMexHomeFragment, but without its LocalContext
            // override.
            WelvoMexHomeScreen()
        }
    }
}
