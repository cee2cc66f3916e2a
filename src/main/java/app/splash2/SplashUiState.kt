/*
 * Splash screen state; a null nextPage means no destination yet.
 */
package app.splash2

data class SplashUiState(
    val nextPage: SplashPage? = null,
)
