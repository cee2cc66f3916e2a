/*
 * The pages the splash flow can lead to: main, login or loading.
 */
package app.splash2

sealed class SplashPage {
    object Main : SplashPage()
    object Login : SplashPage()
    object Loading : SplashPage()
}
