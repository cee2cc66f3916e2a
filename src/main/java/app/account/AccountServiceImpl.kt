package app.account

/**
 * An account-side start-up hook. SdkInitializer collects every implementation through ServiceRegistry and calls
 * [refresh] once the SDKs may start; PushInitializer implements [initPush]. Each member does nothing unless overridden.
 */
interface AccountServiceImpl {
    fun refresh(force: Boolean) {}

    fun initPush(publishDebug: Boolean) {}
}
