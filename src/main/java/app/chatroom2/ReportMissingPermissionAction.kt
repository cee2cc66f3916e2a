/*
 * Shows a fixed toast saying that recording permission is missing.
 */
package app.chatroom2

import app.toast.showToast

private class ReportMissingPermissionAction : () -> Unit {
    override fun invoke() {
        showToast("缺少录音权限")
    }
}
