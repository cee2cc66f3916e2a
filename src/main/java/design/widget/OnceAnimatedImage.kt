/*
 * Plays an APNG from the given loader exactly one time inside a Compose Box, through a hosted
 * ImageView, and calls animationEnd when playback finishes. The drawable, its loop limit and its
 * end callback are all created in the AndroidView factory, so they are set up once for each hosted
 * view.
 */
package design.widget

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.apng.APNGDrawable as ImageDrawable
import com.github.penfeizhou.animation.loader.FileLoader as ImageData

// 只播放一次动画
@Composable
fun onceAnimatedImage(data: ImageData, modifier: Modifier = Modifier, animationEnd: () -> Unit) {
    Box(modifier) {
        // matchParentSize makes the ImageView take the Box's size, so the caller's modifier
        // decides the drawn area.
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    val drawable = ImageDrawable(data).apply {
                        // A loop limit of 1 stops after one pass through the frames, which is what
                        // makes onAnimationEnd fire.
                        setLoopLimit(1)
                        // 播放结束时回调 animationEnd
                        registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                animationEnd()
                            }
                        })
                    }
                    // FIT_CENTER keeps the frame's aspect ratio and centres it within the view's
                    // bounds.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(drawable)
                }
            },
            modifier = Modifier.matchParentSize()
        )
    }
}
