package presenter

/** Receives the lifecycle steps of the framework's dialog fragments (registered with [DialogFragmentRegistry]). */
interface ScopeOptions {
    fun onDialogFragmentAttach(name: String)
    fun onDialogFragmentCreate(name: String)
    fun onDialogFragmentCreateDialog(name: String)
    fun onDialogFragmentStart(name: String)
    fun onDialogFragmentResume(name: String)
    fun onDialogFragmentPause(name: String)
    fun onDialogFragmentStop(name: String)
    fun onDialogFragmentDestroy(name: String)
    fun onLog(msg: String)
}
