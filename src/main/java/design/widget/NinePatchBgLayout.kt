/*
 * Hosts Compose content inside a RelativeLayout that draws a drawable resource, such as a
 * nine-patch image, as its background. The factory builds the layout and its background, and each
 * update makes sure a ComposeView is the first child before setting its content.
 */
package design.widget

import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

// 以 drawable 资源（如 .9 图）作为背景，内部放置 Compose 内容
@Composable
fun ninePatchBgLayout(
    @DrawableRes id: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Each update reuses the existing ComposeView child and only sets its content.
    AndroidView(
        factory = { context ->
            RelativeLayout(context).apply {
                // The background is set only in the factory, so it uses the id from the
                // composition that created the view; a null drawable leaves no background.
                background = ContextCompat.getDrawable(context, id)
            }
        },
        update = {
            val composeView = it.getChildAt(0) as? ComposeView
                ?: ComposeView(it.context).also { view -> it.addView(view) }
            composeView.setContent {
                // The content lambda runs inside the ComposeView's own composition.
                content()
            }
        },
        modifier = modifier,
    )
}
