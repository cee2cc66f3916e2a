/*
 * Defines quality grades for a network link, each with a text label, plus a lookup that turns an
 * integer level into a grade.
 */
package app.rtc.room

enum class NetworkQuality(val description: String) {
    Unknown("unknown"), Good1("good1"), Good2("good2"), Good3("good3"), Good4("good4"), Poor1("poor1"), Poor2("poor2"), Poor3(
        "poor3"
    ),
    Poor4("poor4");

    companion object {
        /**
         * Levels map inversely within the good range: 1 gives Good4 and 4 gives Good1. Levels 5 to
         * 8 map in order to Poor1 to Poor4, and 0 or any value outside 0..8 gives Unknown.
         */
        fun fromLevel(type: Int): NetworkQuality {
            var ret = Unknown
            when (type) {
                0 -> ret = Unknown
                1 -> ret = Good4
                2 -> ret = Good3
                3 -> ret = Good2
                4 -> ret = Good1
                5 -> ret = Poor1
                6 -> ret = Poor2
                7 -> ret = Poor3
                8 -> ret = Poor4
            }
            return ret
        }
    }
}
