/*
 * Appends a single asterisk to the builder, with no styling applied.
 */
package app.chatroom.pop

import androidx.compose.ui.text.AnnotatedString

object RequiredMarkBuilder : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append("*")
    }

}
