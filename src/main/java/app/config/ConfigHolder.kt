/*
 * Holds the single LoadCallback. Call assignConfig before anything reads config.
 */
package app.config

object ConfigHolder {
    lateinit var config: LoadCallback

    fun assignConfig(config: LoadCallback) {
        this.config = config
    }
}
