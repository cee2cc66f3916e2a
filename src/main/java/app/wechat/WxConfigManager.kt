/*
 * Stores the single `WxConfig` that the rest of the module reads.
 */
package app.wechat

object WxConfigManager {

    lateinit var config: WxConfig

    fun initialize(config: WxConfig) {
        this.config = config
    }
}
