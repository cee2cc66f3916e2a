package app.ui.component

// Keyboard state (expanded or collapsed)
enum class KeyboardState {
    /**
     * Set when either detection path sees a keyboard.
     */
    EXPANDED,
    /**
     * Initial state.
     */
    COLLAPSED
}
