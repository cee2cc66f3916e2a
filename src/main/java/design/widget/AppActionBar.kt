package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The screens' title bar: a full-width 44dp box whose children align themselves (start, center, end). */
@Composable
fun AppActionBar(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(modifier = modifier.fillMaxWidth().height(44.dp), content = content)
}

/** The pill style of the screens' main buttons: a dark fill inside a [strokeWidth] border. */
fun Modifier.borderStyle(strokeWidth: Dp): Modifier {
    val shape = RoundedCornerShape(50)
    return this.clip(shape).background(Color.Black, shape).border(strokeWidth, Color.Black, shape)
}
