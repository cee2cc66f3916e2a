// Stand-in for ByteDance AlphaPlayer's com.ss.ugc.android.alpha_player.IPlayerAction and IMonitor (playback callbacks).
package com.ss.ugc.android.alpha_player

import com.ss.ugc.android.alpha_player.model.ScaleType

interface IPlayerAction {
    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType)
    fun startAction()
    fun endAction()
}

interface IMonitor {
    fun monitor(state: Boolean, playType: String, what: Int, extra: Int, errorInfo: String)
}
