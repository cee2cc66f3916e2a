/*
 * Presenter for one settings tile. onViewAttached looks up the icon and title views and wires the
 * press effect and click; onAttach then fills them from type, so the view must be attached before
 * onAttach.
 */
package chatroom.notice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatroom.R
import app.monitor.setDuplicateClickListener
import com.soltevel.component.dialog.queue.QueueDialogComponent
import pressfeedback.applyPressScale
import presenter.Presenter

class SettingSheetItem : Presenter() {
    lateinit var type: HomeTabState
    lateinit var fragment: QueueDialogComponent
    lateinit var itemClick: (HomeTabState) -> Unit
    lateinit var iconView: ImageView
    lateinit var titleView: TextView

    override fun onAttach() {
        super.onAttach()
        iconView.setImageResource(type.iconRes())
        titleView.setText(type.titleRes())
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val root = view.findViewById<View>(R.id.settingItemRoot)
        root.applyPressScale()
        // The click reports type through itemClick before fragment is dismissed, so the handler
        // runs first.
        root.setDuplicateClickListener {
            itemClick(type)
            fragment.dismissAllowingStateLoss()
        }
        iconView = view.findViewById(R.id.setting_item_icon)
        titleView = view.findViewById(R.id.setting_item_title)
    }
}
