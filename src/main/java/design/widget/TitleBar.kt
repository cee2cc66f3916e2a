/*
 * Lays out a 44dp full-width box that draws the caller's title content first and the back icon
 * after it, aligned to the start.
 */
package design.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalberia.xuance.R

/** A page's title row: a back button at the start and [title] over the whole row. */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    onLeftClick: () -> Unit,
    title: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier.fillMaxWidth().height(44.dp)) {
        // The title runs in BoxScope over the full width, so it must align itself. It is drawn
        // under the back icon.
        title()
        // Because clickNoEffect comes after padding and size, only the 24dp icon itself takes the
        // tap, not the 12dp start padding.
        Image(
            painter = painterResource(R.drawable.title_bar_back),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .size(24.dp)
                .clickNoEffect(onClick = onLeftClick),
        )
    }
}
