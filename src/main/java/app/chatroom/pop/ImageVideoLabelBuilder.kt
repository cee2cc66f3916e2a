/*
 * Appends a fixed label to an AnnotatedString builder as plain text, without styling.
 */
package app.chatroom.pop

import androidx.compose.ui.text.AnnotatedString

object ImageVideoLabelBuilder : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append("\u56fe\u7247/\u89c6\u9891")
    }

}
