/*
 * Holds a user's token and user name as read-only values.
 */
package app.user2

class UserInfo2(
    val token: String,
    val userName: String
)
