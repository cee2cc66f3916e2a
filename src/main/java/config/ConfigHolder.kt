/*
 * Singleton slot for the Config. Reading config before initConfig throws, since it is lateinit.
 */
package config

object ConfigHolder {
    lateinit var config: Config

    fun initConfig(config: Config) {
        this.config = config
    }
}
