/*
 * Maps string keys to card types; a null or unknown key falls back to UnDefined.
 */
package app.room.entity

enum class CardType(private val key: String) {
    UnDefined("unDefined"),
    ChatUserSummaryCard("chatUserSummaryCard"),
    InspirationTopic("inspirationTopic");

    companion object {
        /**
         * The lookup is built once from every entry.
         */
        private val lookup = values().associateBy { it.getKey() }

        fun fromKey(type: String?): CardType {
            return lookup[type.orEmpty()] ?: UnDefined
        }
    }

    fun getKey(): String {
        return key
    }
}
