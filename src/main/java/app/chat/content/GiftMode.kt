/*
 * Lists gift display sizes with their wire strings, where Mid is "medium" and Large is "big";
 * unmatched strings map to Unknown.
 */
package app.chat.content

enum class GiftMode(val mode: String) {
    Unknown("unknown"),
    Small("small"),
    Mid("medium"),
    Large("big");

    companion object {
        fun fromValue(mode: String) = values().firstOrNull {
            it.mode == mode
        } ?: Unknown
    }
}
