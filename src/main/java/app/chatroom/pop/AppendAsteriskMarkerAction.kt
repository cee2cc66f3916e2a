/*
 * Appends a single asterisk to the annotated string builder it receives.
 */
package app.chatroom.pop

import androidx.compose.ui.text.AnnotatedString

object AppendAsteriskMarkerAction : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append("*")
    }
}
