/*
 * Holds the app-wide WebViewConfig. initConfig must run before config is read, or the lateinit
 * access throws.
 */
package app.webview

object WebViewConfigHolder {
    @JvmStatic
    lateinit var config: WebViewConfig

    fun initConfig(config: WebViewConfig) {
        this.config = config
    }
}
