package app.environment

/** Holds the [AppEnvironment] that the SDK set-up hands over once privacy consent is given. */
internal object EnvironmentHolder {
    lateinit var environment: AppEnvironment
        private set

    fun setConfig(config: AppEnvironment) {
        environment = config
    }
}
