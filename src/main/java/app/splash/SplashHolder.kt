/*
 * Requests a download of the configured splash image at half the screen's width and height. The
 * size is computed once on first use, and an empty URL skips the request.
 */
package app.splash

import app.core.AppContextHolder
import app.home.HomeConfig
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.downloadImage
import app.monitor.launchOnMain
import app.monitor.lazyNone
import app.monitor.screenHeightPx
import app.monitor.screenWidthPx
import app.monitor.toFilteredFlow

internal object SplashHolder {
    /**
     * For a 1080x2400 screen this yields 540x1200, computed on first access only.
     */
    private val screenSize by lazyNone {
        ImageSize(
            AppContextHolder.application.screenWidthPx / 2,
            AppContextHolder.application.screenHeightPx / 2,
        )
    }

    /**
     * Java callers see this as screenSize() instead of getScreenSize().
     */
    @JvmName("screenSize")
    fun getScreenSize() = screenSize

    fun tryLoadSplashImageToMem() {
        // Only a non-empty URL reaches PreloadImage.
        HomeConfig.splashImageUrl
            .toFilteredFlow { it.isNotEmpty() }
            .ifPresent(PreloadImage)
    }

    /**
     * One stateless instance is reused for every call; each invocation starts its own main-thread
     * coroutine.
     */
    private object PreloadImage : (String) -> Unit {
        override fun invoke(imageUrl: String) {
            launchOnMain {
                val options =
                    ImageOption()
                        .size(getScreenSize())
                downloadImage(imageUrl, options)
            }
        }
    }
}
