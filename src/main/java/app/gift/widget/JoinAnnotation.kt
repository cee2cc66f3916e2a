/*
 * Appends a fixed text segment, led by a space, to an AnnotatedString builder when invoked.
 */
package app.gift.widget

import androidx.compose.ui.text.AnnotatedString

internal object JoinAnnotation : (AnnotatedString.Builder) -> Unit {
  fun appendJoin(builder: AnnotatedString.Builder) {
    builder.append(" 进来了")
  }

  override fun invoke(builder: AnnotatedString.Builder) {
    appendJoin(builder)
  }
}
