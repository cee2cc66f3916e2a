/*
 * Connection kinds with text labels; toLabel needs the companion in scope, e.g. by importing it.
 */
package app.monitor

enum class NetworkType {

    Invalid, Wifi, Mobile;

    companion object {
        fun NetworkType.toLabel(): String {
            return when (this) {
                Invalid -> "none"
                Wifi -> "wifi"
                Mobile -> "mobile"
            }
        }
    }

}
