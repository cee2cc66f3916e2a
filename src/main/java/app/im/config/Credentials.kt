package app.im.config

/**
 * credentials
 */
class Credentials(
    val username: String,
    val token: String
) {
}
