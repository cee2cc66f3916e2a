/*
 * Maps the codes "1" and "2" to drawables; any other code gives null.
 */
package app.icon

import androidx.annotation.DrawableRes

@DrawableRes
fun iconResForCode(code: String): Int? = when (code) {
    "1" -> IconResources.codeIcon1
    "2" -> IconResources.codeIcon2
    else -> null
}
