/*
 * Lists known gift file types with their wire strings.
 */
package app.chat.content

enum class FileType(val type: String) {
    Unknown("unknown"),
    Png("png"),
    Video("mp4");

    companion object {
        /**
         * Matching is exact and case sensitive, so "PNG" or "gif" both yield Unknown.
         */
        fun fromValue(type: String) = values().firstOrNull {
            it.type == type
        } ?: Unknown
    }
}
