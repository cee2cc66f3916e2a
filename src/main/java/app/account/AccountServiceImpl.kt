package app.account

/**
 * A push channel that may start only after privacy consent: SdkInitializer.refresh calls every
 * registered one with its force flag.
 */
interface AccountServiceImpl {
    fun initPush(publishDebug: Boolean)
}
