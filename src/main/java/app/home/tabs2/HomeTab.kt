/*
 * Maps home tabs to type strings and back.
 */
package app.home.tabs2

enum class HomeTab(val type: String) {
    Main("main"),
    MainNew("main"),
    SOS("sos"),
    Plaza("plaza"),
    Consult("consult"),
    Question("question"),
    Online("online"),
    Message("message"),
    Mine("mine"),
    MineH5("mineH5");

    companion object {
        /**
         * Main and MainNew share "main", and associateBy keeps the later entry. So
         * fromType("main") returns MainNew, and an unknown string returns null.
         */
        private val typeMap = values().associateBy { it.type }

        fun fromType(type: String): HomeTab? {
            return typeMap[type]
        }
    }
}
