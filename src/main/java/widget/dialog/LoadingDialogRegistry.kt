package widget.dialog

/** Holds the app's [LoadingConfig]; set once at start-up (WidgetInitTask). */
object LoadingDialogRegistry {
    lateinit var config: LoadingConfig
        private set

    fun register(config: LoadingConfig) {
        this.config = config
    }
}
