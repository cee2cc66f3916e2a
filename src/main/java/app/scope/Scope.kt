/*
 * Enumerates four scopes: current activity, foreground, background and all time.
 */
package app.scope

enum class Scope {
    CURRENT_ACTIVITY,
    FOREGROUND,
    BACKGROUND,
    ALL_TIME,
}
