package com.zalberia.xuance.design.alphaplayer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.controller.PlayerController
import res.LayoutIds
import res.ViewIds
import ixletra.RenderFactory

class IxleTraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val videoView: RelativeLayout
    /**
     * Null until setupPlayer runs; player calls made before that are skipped.
     */
    var player: d8.a_2? = null

    init {
        // Inflating with this as root attaches the layout, which must contain videoView.
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        videoView = findViewById(ViewIds.videoView)
    }

    private fun getResourceLayout() = LayoutIds.ixleTraView

    fun attachToPlayer() {
        player?.a(videoView)
    }

    fun setupPlayer(
        context: Context,
        owner: LifecycleOwner,
        playerAction: c8.b_2,
        monitor: c8.a_2,
    ) {
        val config = e8.b_2(context, owner)
        // Set before the config is passed in, as the controller is built from it.
        config.d(e8.a_2.GL_TEXTURE_VIEW)
        player = PlayerController.o.a(config, RenderFactory(context))
        player?.let { container ->
            container.e(playerAction);
            container.c(monitor)
        }
    }

    fun releasePlayer() {
        player?.let { container ->
            container.d(videoView);
            container.release()
        }
    }

    fun playSource(source: e8.c_2) {
        // Runs even when player is null.
        source.h()
        player?.f(source);
    }

    fun playFile(filePath: String, fileName: String) {
        // A null or empty path plays nothing.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        playSource(
            e8.c_2().i(filePath).n(fileName, 0).l(fileName, 0)
        );
    }

    companion object
}
