/*
 * Appends a fixed title to an AnnotatedString builder as plain text, without styling.
 */
package app.chatroom.pop

import androidx.compose.ui.text.AnnotatedString

object IssueTypeTitleBuilder : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append("\u95ee\u9898\u7c7b\u578b")
    }

}
