/*
 * Wires a dialog's views when they attach: it rounds the board corners to 16 dp and sets the title
 * typeface. It also makes two views open TeenModelActivity and dismiss the dialog, while the close
 * view only dismisses it. The dialog and activity fields must be set before any click, because the
 * handlers read them then.
 */
package app.welvomex

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.design.AppFonts
import app.home.IdResources
import app.monitor.dpToPx
import app.monitor.setDuplicateClickListener
import com.zalberia.xuance.feature.home.welvomex.TeenModelActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.widget.misc.ClipCornerLayout
import presenter.Presenter
import pressfeedback.applyPressScale

class WelvoMexDialog2 : Presenter() {
    lateinit var dialog : NormalDialogComponent
    lateinit var activity: Activity
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<ClipCornerLayout>(IdResources.boardRoot).setCornerRadius(16.0f.dpToPx())
        // The open view and its arrow share one handler, which starts the screen before it
        // dismisses the dialog.
        listOf(
            view.findViewById<View>(IdResources.welvomex_open),
            view.findViewById<View>(IdResources.welvomex_arrow),
        ).onEach {
            it.setDuplicateClickListener {
                TeenModelActivity.start(activity)
                dialog.dismissAllowingStateLoss()
            }
        }
        view.findViewById<TextView>(IdResources.boardTitle).typeface = AppFonts.typeface
        val close = view.findViewById<View>(IdResources.boardClose)
        close.applyPressScale(false)
        close.setDuplicateClickListener {
            dialog.dismissAllowingStateLoss()
        }
    }
}
