/*
 * Callable that shows one fixed toast message each time it is invoked.
 */
package app.chatroom2

import app.toast.showToast

internal object MissingAudioPermissionAction : () -> Unit {
    override fun invoke() {
        showToast("缺少录音权限")
    }
}
