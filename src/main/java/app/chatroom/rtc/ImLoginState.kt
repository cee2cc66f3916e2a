/*
 * Login lifecycle states of the IM user, each carrying its own name as a string.
 */
package app.chatroom.rtc

sealed class ImLoginState(val state: String) {
    object LoggingIn : ImLoginState("LoggingIn")
    object LoggedIn : ImLoginState("LoggedIn")
    object LoggingOut : ImLoginState("LoggingOut")
    object LoggedOut : ImLoginState("LoggedOut")
}
