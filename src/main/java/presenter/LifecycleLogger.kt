/*
 * One shared instance forwards each dialog-fragment lifecycle step, and each log line, to the
 * ScopeOptions held by DialogFragmentRegistry. Before anything is registered, every call does
 * nothing.
 */
package presenter

/** Logs dialog-fragment lifecycle steps to what is registered with [DialogFragmentRegistry]; nothing when none is. */
class LifecycleLogger private constructor() {

    /**
     * A getter rather than a stored field, so each call reads the registry afresh and a later
     * register call still takes effect.
     */
    private val options: ScopeOptions? get() = DialogFragmentRegistry.options

    fun onLog(msg: String) { options?.onLog(msg) }
    fun logAttach(name: String) { options?.onDialogFragmentAttach(name) }
    fun logCreate(name: String) { options?.onDialogFragmentCreate(name) }
    fun logCreateDialog(name: String) { options?.onDialogFragmentCreateDialog(name) }
    fun logStart(name: String) { options?.onDialogFragmentStart(name) }
    fun logResume(name: String) { options?.onDialogFragmentResume(name) }
    fun logPause(name: String) { options?.onDialogFragmentPause(name) }
    fun logStop(name: String) { options?.onDialogFragmentStop(name) }
    fun logDestroy(name: String) { options?.onDialogFragmentDestroy(name) }

    companion object {
        /**
         * Created with the companion object; the private constructor keeps this the one instance.
         */
        private val instance = LifecycleLogger()

        @JvmStatic
        fun get(): LifecycleLogger = instance
    }
}
