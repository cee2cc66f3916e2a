/*
 * Two app visibility states, each with a lowercase text label.
 */
package app.monitor

enum class AppState(val description: String) {
    Foreground("foreground"),
    Background("background");
}
