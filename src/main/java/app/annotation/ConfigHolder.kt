/*
 * Stores a single global HookCallbacks; setup must run before config is read.
 */
package app.annotation

object ConfigHolder {
    lateinit var config: HookCallbacks

    fun setup(config: HookCallbacks) {
        ConfigHolder.config = config
    }
}
