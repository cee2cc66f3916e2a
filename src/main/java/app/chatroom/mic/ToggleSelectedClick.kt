/*
 * Toggles the RTC controller using the captured view's selected state. A selected view disables
 * the controller and an unselected one enables it; then the selection flips.
 */
package app.chatroom.mic

import android.view.View

class ToggleSelectedClick(
    private val view: View,
    private val presenter: ChatRoomMicPresenter
) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (view.isSelected) {
            presenter.rtcEngine.controller().setEnabled(false, "click")
        } else {
            presenter.rtcEngine.controller().setEnabled(true, "click")
        }
        view.isSelected = !view.isSelected
    }
}
