/*
 * Click handler for a stopped mic: ignores the flag and shows a muted toast.
 */
package app.gift.widget

import app.toast.showToast

object MutedToastAction : (Boolean) -> Unit {
    override fun invoke(muted: Boolean) {
        showToast("您已被主持禁言")
    }
}
