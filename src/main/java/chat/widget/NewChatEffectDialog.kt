/*
 * Shows a square dialog on a transparent background that plays the new-chat animation once and
 * then dismisses itself. Coil loads ChatEffects.newChatAnimation through a remembered ImageLoader
 * and request into a painter that fills the dialog. Each change of the painter state restarts an
 * effect that acts only on a successful load. That effect takes an Animatable from the loaded
 * drawable and, by its concrete type, either ties onDismiss to the animation's end or calls it
 * after a fixed delay.
 */
package chat.widget

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.chat2.ChatEffects
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.drawable.MovieDrawable
import coil.drawable.ScaleDrawable
import coil.request.ImageRequest
import design.widget.CenterWidget
import kotlinx.coroutines.delay

@Composable
fun NewChatEffectDialog(
  visible: Boolean,
  onDismiss: () -> Unit,
) {
  CenterWidget(
    visible = visible,
    onDismiss = onDismiss,
    false,
    false,
    Color.Transparent,
    modifier = Modifier
      .fillMaxWidth()
      .aspectRatio(1f),
    content = content@{
      val context = LocalContext.current
      val imageLoader = remember {
        ImageLoader.Builder(context).components {
          // ImageDecoderDecoder needs API 28 (P), so older devices fall back to GifDecoder, whose
          // output is handled by the MovieDrawable branch below.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            add(ImageDecoderDecoder.Factory())
          } else {
            add(GifDecoder.Factory())
          }
        }.build()
      }

      val request = remember {
        ImageRequest.Builder(context)
          .data(ChatEffects.newChatAnimation)
          .build()
      }

      val painter = rememberAsyncImagePainter(
        model = request,
        imageLoader = imageLoader,
      )

      Image(
        painter = painter,
        contentDescription = "New chat animation",
        modifier = Modifier.matchParentSize(),
        contentScale = ContentScale.Crop,
      )

      // Reading the state during composition lets the effect key move from loading to success,
      // which relaunches the effect below.
      val state = painter.state

      LaunchedEffect(state) {
        val success = painter.state as? AsyncImagePainter.State.Success
        val drawable = success?.result?.drawable

        // Coil may wrap the result in a ScaleDrawable, so its child is checked. A static image or
        // a failed load returns here, and this effect then never dismisses the dialog.
        val animatable = when (drawable) {
          is ScaleDrawable -> drawable.child as? Animatable
          else -> drawable as? Animatable
        } ?: return@LaunchedEffect

        // Play the animation once and dismiss when it ends
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
          && animatable is AnimatedImageDrawable) {
          animatable.apply {
            // A repeat count of zero plays the animation a single time, so onAnimationEnd fires
            // and closes the dialog.
            repeatCount = 0
            registerAnimationCallback(object : Animatable2.AnimationCallback() {
              override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                onDismiss()
              }
            })
            start()
          }
        } else if (animatable is MovieDrawable) {
          animatable.setRepeatCount(0)
          animatable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
              super.onAnimationEnd(drawable)
              onDismiss()
            }
          })
          animatable.start()
        } else {
          // No end callback is registered for other Animatable types, so the dialog closes a fixed
          // 1000 ms after starting.
          animatable.start()
          delay(1000)
          onDismiss()
        }
      }
    }
  )
}
