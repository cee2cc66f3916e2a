/*
 * Appends the closing sentence that tells the user to tap Agree.
 */
package app.splash2

import androidx.compose.ui.text.AnnotatedString

object DetailsHintBuilder {
    fun appendDetailsHint(builder: AnnotatedString.Builder) {
        builder.append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
    }
}
