package app.push2

/**
 * The vendor channel a push token belongs to.
 */
enum class PushVendor {
    MIPUSH, HONORPUSH, OPPOPUSH, VIVOPUSH, HMSPUSH, FCM;

    fun displayName(): String = name
}
