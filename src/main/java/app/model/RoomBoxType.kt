/*
 * fromType matches exact strings, so "ordinary" gives NORMAL and "box" gives BOX; others give
 * Unknown.
 */
package app.model

enum class RoomBoxType(val typeName: String) {
    Unknown("unknown"),
    NORMAL("ordinary"),
    BOX("box");

    companion object {
        fun fromType(type: String): RoomBoxType {
            return values().firstOrNull { it.typeName == type } ?: Unknown
        }
    }
}
