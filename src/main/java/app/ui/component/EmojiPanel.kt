/*
 * Shows every registered emoji as a tappable square image in a scrolling grid of fixed height.
 * Tapping an image passes its text code, not the image, to onSendClick, so the caller decides what
 * to do with that code.
 */
package app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import design.widget.PressAlphaBox

/**
 * The height parameter sets the whole panel's height; the grid fills that box and scrolls when the
 * emojis need more rows than fit.
 */
@Composable
fun EmojiPanel(
    height: Dp,
    onSendClick: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.Center
    ) {

        // Adaptive fits as many columns of at least 50dp as the width allows, then shares out the
        // spare space: on a 360dp screen 320dp remain after padding, (320 + 10) / (50 + 10) gives
        // 5 columns, each (320 - 4 × 10) / 5 = 56dp wide.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(50.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Items follow the registry's list order, and aspectRatio 1 makes each cell as tall as
            // its column is wide.
            items(
               EmojiRegistry.emojis
            ) { emoji ->
                PressAlphaBox(
                    modifier = Modifier
                        .aspectRatio(1f),
                    onClick = {
                        onSendClick(emoji.emoji)
                    }){
                    // Crop scales the drawable to cover the whole square cell, trimming any edges
                    // that overflow it.
                    Image(
                        painter = painterResource(emoji.iconRes),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
}
