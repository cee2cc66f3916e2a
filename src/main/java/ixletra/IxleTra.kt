package ixletra

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.ss.ugc.android.alpha_player.IMonitor as StatusListener
import com.ss.ugc.android.alpha_player.IPlayerAction as ChannelListener
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.zalberia.xuance.design.alphaplayer.IxleTraView
import java.io.File

@Composable
fun IxleTra(
    modifier: Modifier = Modifier,
    filePath: String,
    onPlayEnd: () -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val currentOnPlayEnd = rememberUpdatedState(onPlayEnd)

    // Built once and kept across recompositions, so the listeners keep the context and lifecycle
    // owner from the first composition; the end callback always reads the latest onPlayEnd.
    val view = remember {
        IxleTraView(context).apply {
            setupPlayer(
                context, lifecycleOwner,
                object : ChannelListener {
                    override fun startAction() {
                    }

                    override fun endAction() {
                        // Closing the channel is the only signal the caller gets that playback has
                        // finished.
                        currentOnPlayEnd.value()  // 播放结束
                    }

                    override fun onVideoSizeChanged(width: Int, height: Int, scaleType: ScaleType) {
                    }
                },
                object : StatusListener {
                    override fun monitor(
                        isReady: Boolean,
                        playType: String,
                        code: Int,
                        subCode: Int,
                        errorInfo: String
                    ) {

                    }

                }
            )
        }
    }

    // Release the player when this composable leaves the composition
    DisposableEffect(Unit) {
        // Keyed on Unit, so the player is released only when this composable leaves the
        // composition.
        ViewDisposer(view)
    }

    // Play the file if it exists, otherwise report the end right away
    AndroidView(
        factory = { view },
        modifier = modifier,
        update = {
            it.attachToPlayer()
            val file = File(filePath)
            if (file.exists()) {
                // The player takes the directory and the file name separately, e.g. "/gifts/a.mp4"
                // becomes "/gifts" and "a.mp4".
                it.playFile(file.parent ?: "", file.name)
            } else {
                // A missing file never reaches the player, so the caller still gets its end
                // callback.
                onPlayEnd()
            }
        },
    )
}
