/*
 * Immutable home tab UI state whose defaults leave every value null or false.
 */
package app.home.tab

data class NewHomeTabUiState(
    val starLuck: Int? = null,
    val userInfoIncomplete: Boolean = false,
    val luckIdiom: String? = null,
    val luckDescribe: String? = null,
    val isShowMsgRed: Boolean = false,
)
