/*
 * Opens a chat room from ChatRoomStartParams, which are stored under a prefix in the Intent
 * extras. If the params can't be read, the activity finishes at once. Otherwise it works out
 * whether the current user owns the room, sets up the background, and then picks a fragment. An
 * owner gets a fragment for the passed room straight away. Anyone else waits for a channel lookup,
 * and a missing room or a failed call closes the screen. Either fragment gets the same extras, and
 * the isOwner flag set in onCreate decides whether the lifecycle callbacks log statistics.
 */
package com.zalberia.xuance.feature.chat_room.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.chatroom.Drawables
import chatroom.Ids
import chatroom.Layouts
import app.chatroom.RoomEvents
import coil.load
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2Fragment
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import com.soltevel.exts.NetworkStateObserver
import app.core.ActivityStarter
import app.core.AppConfig
import app.core.AppContextHolder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.monitor.getParcelableWithPrefix
import app.monitor.setKeepScreenOn
import app.monitor.toBundleWithPrefix
import app.monitor.getScreenHeight
import app.monitor.getScreenWidth
import app.network.ErrorLogger
import app.repository.AccountRepository
import app.repository.RoomRepository
import app.binding.StatisticsExt
import app.toast.showToast

@AndroidEntryPoint
class ChatRoomActivity : Hilt_ChatRoomActivity() {
    @Inject
    lateinit var chatRoomRepository: RoomRepository

    @Inject
    lateinit var accountRepository: AccountRepository

    /**
     * This flag is written only in onCreate and read by onStart, onResume, onPause and onStop. It
     * stays false when the params are missing or the room uid is null.
     */
    private var isOwner = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params are read back with the same prefix that toBundleWithPrefix used in
        // createIntent and start. If there are no extras or nothing parses, the trailing elvis
        // calls finish().
        intent.extras?.let { extras ->
            getParcelableWithPrefix(ChatRoomStartParams::class.java, extras)
        }?.let { params ->
            if (params.room.uid != null) {
                val isHost = params.room.uid == accountRepository.getCurrentUser()?.uid
                isOwner = isHost
            } else {
                isOwner = false
            }
            if (isOwner) {
                NetworkStateObserver.init(AppContextHolder.application)
                // The collection runs in lifecycleScope, so it ends when the activity is
                // destroyed. Each distinct network state is logged as one "log_chat_room" event.
                lifecycleScope.launch {
                    NetworkStateObserver.observeDistinctStates().collect { state ->
                        StatisticsExt.onEvent("log_chat_room", params = state.toMap())
                        // Debug-only trace text, built but never used
                        if (AppConfig.enabled) {
                            "${" "}${state.toMap()}".also { }
                        }
                    }
                }
            }
            setKeepScreenOn(true)
            window.navigationBarColor = Color.BLACK
            if (params.room.isOneToOne) {
                findViewById<ImageView>(Ids.roomBackground).setImageResource(Drawables.oneToOneBackground)
            } else {
                findViewById<View>(android.R.id.content).run {
                    // Only rooms that are not one-to-one use this mode, which hides the navigation
                    // bar. One-to-one rooms keep the bar and show a bundled drawable instead.
                    systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
                val url = params.room.backgroundUrl
                findViewById<ImageView>(Ids.roomBackground).apply {
                    load(url) {
                        placeholder(Drawables.backgroundPlaceholder)
                        // Coil decodes the image at full screen size here, instead of waiting for
                        // the view to be measured.
                        size(this@apply.getScreenWidth(), this@apply.getScreenHeight())
                        crossfade(true)
                    }
                }
            }
            // This comparison has no null guard. So a room with no uid and no signed-in user also
            // takes the owner shortcut with the passed room.
            if (accountRepository.getCurrentUser()?.uid == params.room.uid) {
                showRoomFragment(params.room)
                // Because let is inline, this return leaves onCreate itself and skips the network
                // lookup.
                return
            }
            lifecycleScope.launch {
                // A null channel name is sent as an empty string.
                val r = chatRoomRepository.fetchChannelInfo(params.room.channelName ?: "")
                r.onSuccess { r ->
                    val roomInfo = r.room
                    if (roomInfo != null) {
                        // The fragment is chosen by the fetched room's isOneToOne. The fragment
                        // itself still reads the original params from the extras.
                        showRoomFragment(roomInfo)
                    } else {
                        RoomEvents.trackEnterFail(
                            accountRepository.getCurrentUser()?.uid ?: "",
                            params.room.channelName ?: "",
                            "room not exist"
                        )
                        // The toast puts the room's nameCn, or an empty string if it is null,
                        // before a "does not exist" message.
                        showToast("${params.room.nameCn ?: ""}不存在")
                        finish()
                    }
                }
                r.onFailure { fail ->
                    RoomEvents.trackEnterFail(
                        accountRepository.getCurrentUser()?.uid ?: "",
                        params.room.channelName ?: "",
                        "api error:${fail.message}"
                    )
                    ErrorLogger.log(fail)
                    // Unlike the missing-room case, an API failure closes the screen without a
                    // toast.
                    finish()
                }
            }
        } ?: finish()
    }

    private fun showRoomFragment(room: XChannelRoom) {
        if (room.isOneToOne) {
            // Both branches pass the activity's own extras as fragment arguments. That is how each
            // fragment gets the prefixed ChatRoomStartParams.
            replaceFragment(ChatRoomFragment(), intent.extras)
        } else {
            replaceFragment(ChatRoom2Fragment(), intent.extras)
        }
    }

    override val barConfig: BarConfig.() -> Unit
        get() = {
            fitWindow = false
            light = false
            background.transparent()
        }

    /**
     * Only owners log these callbacks. Each uses the same event name with an activity_state value.
     */
    override fun onPause() {
        super.onPause()
        if (isOwner)
            StatisticsExt.onEvent("log_chat_room", params = mapOf("activity_state" to "onPause"))
    }

    override fun onResume() {
        super.onResume()
        if (isOwner)
            StatisticsExt.onEvent("log_chat_room", params = mapOf("activity_state" to "onResume"))
    }

    override fun onStart() {
        super.onStart()
        if (isOwner)
            StatisticsExt.onEvent("log_chat_room", params = mapOf("activity_state" to "onStart"))
    }

    override fun onStop() {
        super.onStop()
        if (isOwner)
            StatisticsExt.onEvent("log_chat_room", params = mapOf("activity_state" to "onStop"))
    }

    override val layoutId: Int get() = Layouts.activityChatRoom

    companion object {

        /**
         * This returns an Intent so the caller can launch it. start() builds the same prefixed
         * bundle and hands it to ActivityStarter.
         */
        fun createIntent(context: Context, startParams: ChatRoomStartParams): Intent {
            return Intent(context, ChatRoomActivity::class.java)
                .putExtras(startParams.toBundleWithPrefix())
        }

        fun start(activity: Activity, startParams: ChatRoomStartParams) {
            ActivityStarter.startWithBundle(
                activity,
                ChatRoomActivity::class.java,
                startParams.toBundleWithPrefix()
            )
        }


    }
}
