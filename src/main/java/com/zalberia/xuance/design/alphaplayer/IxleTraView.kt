/*
 * Provides a FrameLayout that inflates its own layout and shows alpha video in its videoView.
 * setupPlayer must run first, because until it does player is null and the other calls do nothing.
 * After that, attachToPlayer binds videoView, playFile or playSource starts playback, and
 * releasePlayer detaches the view and releases the controller.
 */
package com.zalberia.xuance.design.alphaplayer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.controller.IPlayerController
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import res.LayoutIds
import res.ViewIds
import ixletra.RenderFactory

class IxleTraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val videoView: RelativeLayout
    var player: IPlayerController? = null

    init {
        // The layout is inflated into this view before the lookup below, so videoView is found
        // among the inflated children.
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        videoView = findViewById(ViewIds.videoView)
    }

    private fun getResourceLayout() = LayoutIds.ixleTraView

    fun attachToPlayer() {
        player?.attachAlphaView(videoView)
    }

    fun setupPlayer(
        context: Context,
        owner: LifecycleOwner,
        playerAction: IPlayerAction,
        monitor: IMonitor,
    ) {
        val config = Configuration(context, owner)
        // The player is made to render through a GL texture view.
        config.alphaVideoViewType = AlphaVideoViewType.GL_TEXTURE_VIEW
        // Each call builds a new controller and assigns it to player.
        player = PlayerController.get(config, RenderFactory(context))
        player?.let { container ->
            container.setPlayerAction(playerAction);
            container.setMonitor(monitor)
        }
    }

    fun releasePlayer() {
        // player keeps its reference after release.
        player?.let { container ->
            container.detachAlphaView(videoView);
            container.release()
        }
    }

    fun playSource(source: DataSource) {
        source.isValid()
        player?.start(source);
    }

    fun playFile(filePath: String, fileName: String) {
        // An empty or null path returns without playing. Only filePath is checked, not fileName.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        // The same fileName is used for both the portrait and landscape paths, each with 0 as its
        // second argument.
        playSource(
            DataSource().setBaseDir(filePath).setPortraitPath(fileName, 0).setLandscapePath(fileName, 0)
        );
    }

    companion object
}
