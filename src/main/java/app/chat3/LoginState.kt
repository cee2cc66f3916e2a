/*
 * Closed set of login lifecycle states, each a singleton carrying a readable description.
 */
package app.chat3

sealed class LoginState(val description: String) {
    object LoggingInState : LoginState("LoggingIn")
    object LoggedInState : LoginState("LoggedIn")
    object LoggingOutState : LoginState("LoggingOut")
    object LoggedOutState : LoginState("LoggedOut")
}
