/*
 * Composable content that draws the banner at a fixed index as a network image filling all
 * available space.
 */
package app.home.tab

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ImageUrls
import design.widget.NetworkImage

internal class BannerImageContent(
    private val banners: List<ImageUrls>,
    private val index: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The index must be inside banners, or the list lookup throws; a null picUrl is passed on
        // as an empty string.
        NetworkImage(banners[index].picUrl ?: "", modifier = Modifier.fillMaxSize())
    }
}
