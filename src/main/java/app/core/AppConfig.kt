/*
 * Process-wide mutable settings with release defaults, exposed to Java as static fields via
 * @JvmField.
 */
package app.core

object AppConfig {
    @JvmField
    var enabled = true

    @JvmField
    var debug = false

    @JvmField
    var testing = false

    @JvmField
    var extra = ""

    @JvmField
    var buildType: String = "release"

    @JvmField
    var versionName = "1.0.0"

    @JvmField
    var versionCode = 12345
}
