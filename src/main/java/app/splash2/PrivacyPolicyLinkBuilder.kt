/*
 * Appends the privacy policy link label; the caller supplies its style and click.
 */
package app.splash2

import androidx.compose.ui.text.AnnotatedString

object PrivacyPolicyLinkBuilder {
    fun appendPrivacyPolicyLink(builder: AnnotatedString.Builder) {
        builder.append("《隐私协议》")
    }
}
