/*
 * Pairs an emoji's text code with the drawable that renders it.
 */
package app.ui.component

import androidx.annotation.DrawableRes

class EmojiItem(
    val emoji: String,
    @DrawableRes val iconRes: Int
)
