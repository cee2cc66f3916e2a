/*
 * Appends the connector text placed between the two agreement links.
 */
package app.splash2

import androidx.compose.ui.text.AnnotatedString

object AndConnectorBuilder {
    fun appendAnd(builder: AnnotatedString.Builder) {
        builder.append("和")
    }
}
