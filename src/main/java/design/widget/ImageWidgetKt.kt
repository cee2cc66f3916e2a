/*
 * Shows images through Coil's AsyncImage from a drawable resource id, a local video file or a URL.
 * The resource and URL variants each remember their own ImageLoader, with an animated-image
 * decoder chosen by API level. The video variant extracts a frame itself and hands the bitmap to
 * Coil's default loader.
 */
package design.widget

import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

@Composable
fun AnimatedImage(resId: Int, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // 1. 记住 ImageLoader 实例
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                // From API 28 the platform ImageDecoder handles animated GIF and WebP; older
                // devices use Coil's own GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    // Coil resolves the Int model as a drawable resource, and the null description hides the image
    // from accessibility services.
    AsyncImage(
        model = resId,
        contentDescription = null,
        modifier = modifier,
        imageLoader = imageLoader,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun LocalVideoCover(
    path: String,
    @DrawableRes ifNot: Int? = null,
    modifier: Modifier = Modifier,
    title: String? = null,
    scale: ContentScale = ContentScale.Crop
) {
    // Keyed on path, so a frame is extracted again only when the path changes, synchronously
    // during composition.
    val bitmap = remember(path) {
        // Any failure, such as an unreadable path in setDataSource, becomes a null bitmap instead
        // of an exception.
        runCatching {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(path)
                    // The retriever is released whether or not a frame is taken; frameAtTime can itself
                    // return null.
                    frameAtTime
                } finally {
                    release()
                }
            }
        }.getOrNull()
    }
    // The title, or a fixed fallback text, becomes the description.
    AsyncImage(
        model = bitmap,
        contentDescription = title ?: "视频封面",
        modifier = modifier,
        placeholder = ifNot?.let { painterResource(it) },
        error = ifNot?.let { painterResource(it) },
        contentScale = scale
    )

}
@Composable
fun NetworkImage(
    url: String,
    @DrawableRes ifNot: Int? = null,
    modifier: Modifier = Modifier,
    title: String? = null,
    scale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current

    // 配置 Coil 加载器
    val imageLoader = remember {
        // Kept across recompositions; a new url does not rebuild it.
        ImageLoader.Builder(context)
            .components {
                // 支持 GIF
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }
    // One optional drawable fills both the loading and failure slots, and both stay empty when
    // ifNot is null.
    AsyncImage(
        model = url,
        contentDescription = title,
        imageLoader = imageLoader,
        modifier = modifier,
        placeholder = ifNot?.let { painterResource(it) },
        error = ifNot?.let { painterResource(it) },
        contentScale = scale
    )
}
