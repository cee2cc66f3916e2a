package app.config2

import com.zalberia.xuance.R

/** The app's theme colours (toast styles, loading dialog buttons). */
object ThemeColors {
    val brand = R.color.theme_brand
    val neutral = R.color.theme_neutral
    val accent = R.color.theme_accent
}
