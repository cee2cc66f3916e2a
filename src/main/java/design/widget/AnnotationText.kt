/*
 * Builds one annotated string from a list of spans and shows it as clickable text. Styled and
 * clickable spans are each preceded by a space and wrapped in a string annotation tagged with
 * their list index, while builder spans are appended as they are. A tap offset is checked against
 * each index tag in list order, and the onClick of the first clickable span whose range covers the
 * offset runs.
 */
package design.widget

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

@Composable
internal fun AnnotationText(
    style: TextStyle,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    items: List<AnnotationSpan>,
) {
    val annotatedString = buildAnnotatedString {
        items.forEachIndexed { index, annotationSpan ->

            when (annotationSpan) {
                is AnnotationSpan.BuilderSpan -> {
                    // A builder span writes straight into the outer builder with no tag or style,
                    // so taps on its text trigger nothing.
                    annotationSpan.builder.invoke(this)
                }

                is AnnotationSpan.StyledSpan -> {
                    // Tagged with the item index so a click offset can be mapped back to its item
                    val tag = "TAG_$index"
                    // The space is appended before the annotation is pushed, so it gets neither
                    // the tag nor the style.
                    append(" ")
                    pushStringAnnotation(
                        tag = tag,
                        annotation = tag,
                    )

                    withStyle(
                        style = annotationSpan.spanStyle,
                    ) {
                        annotationSpan.builder.invoke(this)
                    }

                    // Ends the annotation range opened above; without it, text from later items
                    // would also carry this tag.
                    pop()
                }

                is AnnotationSpan.ClickableStyledSpan -> {
                    val tag = "TAG_$index"
                    append(" ")
                    pushStringAnnotation(
                        tag = tag,
                        annotation = tag,
                    )

                    withStyle(
                        style = annotationSpan.spanStyle,
                    ) {
                        annotationSpan.builder.invoke(this)
                    }

                    pop()
                }
            }
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        overflow = overflow,
        maxLines = maxLines,
    ) { offset ->
        items.forEachIndexed { index, annotationSpan ->

            annotatedString
                .getStringAnnotations(
                    start = offset,
                    end = offset,
                    tag = "TAG_$index",
                )
                .isNotEmpty()
                .let { onClicked ->
                    if (onClicked && annotationSpan is AnnotationSpan.ClickableStyledSpan) {
                        annotationSpan.onClick.invoke()
                        // Leaves the click lambda at the first match, so an offset inside the
                        // range tagged "TAG_2" fires only item 2.
                        return@ClickableText
                    }
                }
        }
    }
}
