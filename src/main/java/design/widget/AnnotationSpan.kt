/*
 * Span kinds that AnnotationText renders: a raw builder block, a block drawn in a given style, and
 * a styled block that also runs onClick when tapped.
 */
package design.widget

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

internal sealed class AnnotationSpan {

    class BuilderSpan(val builder: AnnotatedString.Builder.() -> Unit) : AnnotationSpan()

    class StyledSpan(val spanStyle: SpanStyle, val builder: AnnotatedString.Builder.() -> Unit) :
        AnnotationSpan()

    /**
     * Only this kind reacts to taps; the other two never do.
     */
    class ClickableStyledSpan(
        val spanStyle: SpanStyle,
        val builder: AnnotatedString.Builder.() -> Unit,
        val onClick: () -> Unit,
    ) : AnnotationSpan()
}
