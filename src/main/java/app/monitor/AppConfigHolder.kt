/*
 * Keeps one AppConfig; getConfig throws until setConfig or storeConfig has run.
 */
package app.monitor

object AppConfigHolder {
    private lateinit var config:AppConfig
    fun getConfig() = config

    /**
     * Also passes the Application to AppForegroundTracker.register.
     */
    fun setConfig(config:AppConfig){
        storeConfig(config)
        AppForegroundTracker.register(config.getApplication())
    }
    fun storeConfig(config: AppConfig){
        this.config = config
    }
}
