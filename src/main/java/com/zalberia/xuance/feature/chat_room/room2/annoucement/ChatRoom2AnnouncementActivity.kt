/*
 * Hosts the room announcement screen: start packs a ChatRoom2AnnouncementStartParam into the
 * launch extras, and onCreate hands all rendering to a Compose entry point.
 */
package com.zalberia.xuance.feature.chat_room.room2.annoucement

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import app.core.ActivityStarter
import app.monitor.toBundleWithPrefix
import chatroom.announcement.AnnouncementActivityComposables
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChatRoom2AnnouncementActivity : Hilt_ChatRoom2AnnouncementActivity() {
    companion object {
        /**
         * The extras come from toBundleWithPrefix, and ChatRoom2AnnouncementViewModel reads the
         * parameter back from SavedStateHandle with getKeyWithPrefix on the class, so both prefix
         * helpers must agree on the key.
         */
        fun start(activity: Activity, param: ChatRoom2AnnouncementStartParam) {
            ActivityStarter.startWithBundle(
                activity,
                ChatRoom2AnnouncementActivity::class.java,
                param.toBundleWithPrefix()
            )
        }
    }

    /**
     * Content draws under the status bar because fitWindow is false, over a transparent
     * background; each read returns a new config lambda.
     */
    override val barConfig: BarConfig.() -> Unit
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            AnnouncementActivityComposables.lambda2()

        }
    }
}
