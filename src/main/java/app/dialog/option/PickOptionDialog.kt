/*
 * Sets up three option views in the dialog's layout when the view attaches. The first two pass the
 * chosen ImageSource to optionAction and then dismiss the dialog. The third only dismisses it.
 */
package app.dialog.option

import android.view.View
import app.chatroom.WelvoMexSettings
import app.monitor.dpToPx
import app.monitor.setDuplicateClickListener
import com.soltevel.component.dialog.queue.QueueDialogComponent
import presenter.Presenter
import pressfeedback.applyPressScale

class PickOptionDialog : Presenter() {
    /**
     * Must be assigned before any option is clicked. It is read only inside the click handlers, so
     * a missing value fails at click time, not at attach time.
     */
    lateinit var fragment: QueueDialogComponent
    lateinit var optionAction: (from: ImageSource) -> Unit

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<View>(WelvoMexSettings.cameraOption).let {
            // All three options get the same press styling, so a change to it must be made in each
            // block.
            it.applyPressScale(false) {
                radius(5f.dpToPx())
                pressedColor(0x1a000000)
            }
            it.setDuplicateClickListener {
                // The choice is passed on before the dismiss call is made.
                optionAction.invoke(ImageSource.Camera)
                fragment.dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(WelvoMexSettings.albumOption).let {
            it.applyPressScale(false) {
                radius(5f.dpToPx())
                pressedColor(0x1a000000)
            }
            it.setDuplicateClickListener {
                optionAction.invoke(ImageSource.Album)
                fragment.dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(WelvoMexSettings.cancelOption).let {
            it.applyPressScale(false) {
                radius(5f.dpToPx())
                pressedColor(0x1a000000)
            }
            it.setDuplicateClickListener {
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
