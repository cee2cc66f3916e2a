/*
 * Holds one shared SchemaRouterConfig; reading config before init throws, because it is lateinit.
 */
package app.schema.router

object SchemaConfigHolder {
    lateinit var config: SchemaRouterConfig

    fun init(config: SchemaRouterConfig) {
        this.config = config
    }
}
