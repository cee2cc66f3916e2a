package app.splash

/** The answer to a privacy dialog: agreed or refused. */
fun interface PopPrivacyAction {
    fun onAgreed(agreed: Boolean)
}
