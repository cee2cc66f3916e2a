/*
 * Holds the one shared RouteConfig that all route types read.
 */
package app.router

object RouteConfigHolder {
    lateinit var config: RouteConfig

    fun initialize(config: RouteConfig) {
        this.config = config
    }
}
