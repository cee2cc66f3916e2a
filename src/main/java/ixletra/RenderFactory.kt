package ixletra

import android.content.Context
import com.ss.ugc.android.alpha_player.player.IMediaPlayer

/**
 * The decoder IxleTraView builds its alpha-player controller with.
 */
class RenderFactory(context: Context) : IMediaPlayer
