/*
 * fromCode looks codes up in a prebuilt map, so 2 gives Fans and any unlisted code gives Unknown.
 */
package app.model

enum class FriendType(val code: Int, val desc: String) {
    Unknown(0, "unknown"),
    Friend(1, "friend"),
    Fans(2, "fans"),
    Follow(3, "follow");

    companion object {
        private val typeByCode = values().associateBy { it.code }

        fun fromCode(type: Int): FriendType {
            return typeByCode[type] ?: Unknown
        }
    }
}
