/*
 * Effect result that releases the player of the given view once its DisposableEffect is disposed.
 */
package ixletra

import androidx.compose.runtime.DisposableEffectResult
import com.zalberia.xuance.design.alphaplayer.IxleTraView

class ViewDisposer(val view: IxleTraView) : DisposableEffectResult {
    override fun dispose() {
        view.releasePlayer()
    }
}
