// Stand-in for ByteDance AlphaPlayer's com.ss.ugc.android.alpha_player.controller.{IPlayerController, PlayerController},
// the alpha-video (gift effect) player. No video is decoded or drawn here: start() of a valid source reports startAction,
// endAction and a successful monitor() at once (posted to the main looper), an invalid one a failed monitor().
package com.ss.ugc.android.alpha_player.controller

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.player.IMediaPlayer

interface IPlayerController {
    fun setPlayerAction(playerAction: IPlayerAction)
    fun setMonitor(monitor: IMonitor)
    fun attachAlphaView(parentView: ViewGroup)
    fun detachAlphaView(parentView: ViewGroup)
    fun start(dataSource: DataSource)
    fun release()
}

class PlayerController private constructor() : IPlayerController {
    private val main = Handler(Looper.getMainLooper())
    private var action: IPlayerAction? = null
    private var monitor: IMonitor? = null

    override fun setPlayerAction(playerAction: IPlayerAction) {
        action = playerAction
    }

    override fun setMonitor(monitor: IMonitor) {
        this.monitor = monitor
    }

    override fun attachAlphaView(parentView: ViewGroup) {
    }

    override fun detachAlphaView(parentView: ViewGroup) {
    }

    override fun start(dataSource: DataSource) {
        main.post {
            if (dataSource.isValid()) {
                action?.startAction()
                action?.endAction()
                monitor?.monitor(true, PLAYER_TYPE, 0, 0, "")
            } else {
                monitor?.monitor(false, PLAYER_TYPE, 0, 0, "dataSource is invalid")
            }
        }
    }

    override fun release() {
        main.removeCallbacksAndMessages(null)
        action = null
        monitor = null
    }

    companion object {
        private const val PLAYER_TYPE = "StandIn"

        fun get(configuration: Configuration, mediaPlayer: IMediaPlayer? = null): PlayerController = PlayerController()
    }
}
