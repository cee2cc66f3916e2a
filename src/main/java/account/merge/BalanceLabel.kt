/*
 * Builder block that appends a fixed balance label followed by one space.
 */
package account.merge

import androidx.compose.ui.text.AnnotatedString

internal val BalanceLabel: AnnotatedString.Builder.() -> Unit = {
    append("\u8D26\u6237\u4F59\u989D ")
}
