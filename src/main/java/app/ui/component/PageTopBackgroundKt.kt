/*
 * Draws the background drawable across the full width at a fixed aspect ratio.
 */
package app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.R

@Composable
fun PageTopBackground() {
    Image(
        painter = painterResource(id = R.drawable.background),
        contentDescription = "background",
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.9259259f),
    )
}
