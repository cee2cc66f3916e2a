/*
 * fromType matches the exact type string, so "mp4" gives Video and any other string gives Unknown.
 */
package app.model

enum class MediaType(val typeName: String) {
    Unknown("unknown"),
    Png("png"),
    Video("mp4");

    companion object {
        fun fromType(type: String): MediaType {
            return values().firstOrNull { it.typeName == type } ?: Unknown
        }
    }
}
