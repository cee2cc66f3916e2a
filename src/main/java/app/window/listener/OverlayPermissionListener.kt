package app.window.listener

/** The answer to an overlay (draw over other apps) permission request. */
interface OverlayPermissionListener {
    fun onPermissionResult(granted: Boolean)
}
