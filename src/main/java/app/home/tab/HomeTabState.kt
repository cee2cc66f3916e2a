/*
 * Two-state marker telling whether the home tab is loading or loaded.
 */
package app.home.tab

sealed class HomeTabState {
    object Loading : HomeTabState()

    object Loaded : HomeTabState()
}
