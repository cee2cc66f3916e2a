/*
 * Appends a fixed type label text to the annotated string builder it receives.
 */
package app.chatroom.pop

import androidx.compose.ui.text.AnnotatedString

object AppendTypeLabelAction : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append("问题类型")
    }
}
