/*
 * Plain holder of two display flags, both off unless passed in.
 */
package app.chat2

class ChatFeatureFlags(
    val showSendErrorDetail: Boolean = false,
    val showImState: Boolean = false
)
