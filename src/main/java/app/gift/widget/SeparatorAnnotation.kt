/*
 * Appends a fixed text segment, padded by a space on each side, to an AnnotatedString builder.
 */
package app.gift.widget

import androidx.compose.ui.text.AnnotatedString

internal object SeparatorAnnotation : (AnnotatedString.Builder) -> Unit {
  fun appendSeparator(builder: AnnotatedString.Builder) {
    builder.append(" 对 ")
  }

  override fun invoke(builder: AnnotatedString.Builder) {
    appendSeparator(builder)
  }
}
