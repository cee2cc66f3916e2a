package app.ui

import androidx.annotation.StringRes

/** The toast looks the app sets once through [ToastManager.setToastStyle]. */
interface StyleConfig {
    val selectedStyle: ViewFactory
    val defaultStyle: ViewFactory
    val accentStyle: ViewFactory
    fun getString(@StringRes res: Int): String
}
