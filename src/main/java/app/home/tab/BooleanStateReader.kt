/*
 * Returns the current userInfoIncomplete flag from the UI state, read fresh on every call.
 */
package app.home.tab

import androidx.compose.runtime.State

internal class BooleanStateReader(private val state: State<HomeTabUiState>) : () -> Boolean {
    override fun invoke() = state.value.userInfoIncomplete
}
