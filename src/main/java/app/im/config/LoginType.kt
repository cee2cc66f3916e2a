/*
 * Lists the login kinds, each carrying a lowercase label string.
 */
package app.im.config

/**
 * login type
 */
enum class LoginType(val label: String) {
    Unknown("unknown"),
    IM("im"),
    Token("token");
}
