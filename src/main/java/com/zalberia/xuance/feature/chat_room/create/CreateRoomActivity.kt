/*
 * Hosts the room-creation screen: launch opens it through ActivityStarter, barConfig sets a
 * transparent, light bar, and onCreate installs a new CreateRoomFragment.
 */
package com.zalberia.xuance.feature.chat_room.create

import android.app.Activity
import android.os.Bundle
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import app.core.ActivityStarter

class CreateRoomActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity) {
            ActivityStarter.startWithBundle(
                activity,
                CreateRoomActivity::class.java
            )
        }
    }

    /**
     * The getter returns a new lambda on each read.
     */
    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation with saved state.
        replaceFragment(CreateRoomFragment())
    }
}
