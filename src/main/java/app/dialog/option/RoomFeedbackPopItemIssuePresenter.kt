/*
 * Binds one selectable issue row to a shared ReplayFlowHolder. onViewAttached finds the label and
 * gradient background and wires the click. onAttach then shows issueType as the label and, for
 * each value from typeModel.flow, shows the background only when that value equals issueType. A
 * click posts issueType to typeModel, so each row compares the holder's value with its own
 * issueType. onAttach reads txtView and selectedView, which this class assigns only in
 * onViewAttached, so reading them before that throws.
 */
package app.dialog.option

import android.view.View
import android.widget.TextView
import app.chatroom.R
import app.core.ResourceHelper
import app.monitor.ReplayFlowHolder
import app.monitor.hideView
import app.monitor.launchShareIn
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.dpToPx
import com.soltevel.widget.misc.LinearGradientView
import kotlinx.coroutines.flow.onEach
import pressfeedback.applyPressScale
import presenter.Presenter
import ui.gradient.GradientDirection

class RoomFeedbackPopItemIssuePresenter : Presenter() {
    lateinit var issueType: String
    lateinit var typeModel: ReplayFlowHolder<String>

    lateinit var container: View
    lateinit var selectedView: LinearGradientView
    lateinit var txtView: TextView

    override fun onAttach() {
        super.onAttach()
        txtView.text = issueType
        typeModel.flow.onEach {
            if (it == issueType) {
                selectedView.showView()
            } else {
                selectedView.hideView()
            }
        }.launchShareIn()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        this.container = view
        view.applyPressScale(false)
        container.setDuplicateClickListener {
            // Posting is skipped when this issue already equals latestValue, so a second tap on
            // the selected row posts nothing.
            if (issueType != typeModel.latestValue) {
                typeModel.post(issueType)
            }
        }
        txtView = view.findViewById<TextView>(R.id.item_single_select_txt)
        // The background gets a four-stop diagonal gradient at offsets 0, 0.33, 0.66 and 1.0, plus
        // two dp values converted to pixels.
        selectedView = view.findViewById<LinearGradientView>(R.id.item_single_select_bg).also {
            it.setGradientColors(GradientDirection.TopLeftToRightBottom, listOf(
                    0f to ResourceHelper.getColor(R.color.gradient_start),
                    0.33f to ResourceHelper.getColor(R.color.gradient_first_mid),
                    0.66f to ResourceHelper.getColor(R.color.gradient_second_mid),
                    1.0f to ResourceHelper.getColor(R.color.gradient_end)),
                    50f.dpToPx(),
                    1f.dpToPx()
            )
        }
    }
}
