package app.environment

/** Holds the [AppEnvironment] that the SDK set-up hands over once privacy consent is given. */
internal object EnvironmentHolder {
    lateinit var config: AppEnvironment

    fun setConfig(config: AppEnvironment) {
        this.config = config
    }
}
