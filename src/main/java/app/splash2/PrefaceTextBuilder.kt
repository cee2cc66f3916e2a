/*
 * Appends the opening sentence of the consent text, before the first link.
 */
package app.splash2

import androidx.compose.ui.text.AnnotatedString

object PrefaceTextBuilder {
    fun appendPreface(builder: AnnotatedString.Builder) {
        builder.append("您需要同意用户协议与隐私协议政策后才能查看本文。如您不同意，很遗憾我们无法为您服务。您可阅读")
    }
}
