/*
 * Appends the user agreement link label; the caller supplies its style and click.
 */
package app.splash2

import androidx.compose.ui.text.AnnotatedString

object UserAgreementLinkBuilder {
    fun appendUserAgreementLink(builder: AnnotatedString.Builder) {
        builder.append("《用户协议》")
    }
}
