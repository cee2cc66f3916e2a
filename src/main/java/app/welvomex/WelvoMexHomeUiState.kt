/*
 * Both fields default to empty until the view model emits.
 */
package app.welvomex

data class WelvoMexHomeUiState(
    val nickname: String = "",
    val avatar: String = "",
)
