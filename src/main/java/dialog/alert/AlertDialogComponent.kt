/*
 * Binds an alert dialog layout to its parameters. Once the view is attached, it looks up the
 * title, content, two button and divider views. Once the presenter attaches, it fills each of
 * those text views from params, or hides it when the text is empty. Button clicks go to the
 * listener held by listenerRef, passing the hosting fragment, and may then dismiss that fragment
 * depending on the params flags. onViewAttached must run before onAttach, because onAttach reads
 * the lateinit views it assigns.
 */
package dialog.alert

import android.view.View
import android.widget.TextView
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import id.R
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.toFilteredFlow
import presenter.Presenter
import presenter.ScopeBuilder

/** 警告对话框组件。 */
internal class AlertDialogComponent : Presenter() {
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var negativeView: TextView
    private lateinit var positiveView: TextView
    private lateinit var verticalLineView: View
    /**
     * Must be set before onAttach; its texts, colours and dismiss flags drive every view decision
     * below.
     */
    lateinit var params: AlertDialogComponentParams
    lateinit var fragment: PresenterDialogFragment
    /**
     * get() may yield null, in which case a click only performs the optional dismiss.
     */
    lateinit var listenerRef: ScopeBuilder<AlertListener>

    override fun onAttach() {
        super.onAttach()
        params.title.toFilteredFlow { it.isNotEmpty() }
            .ifPresent {
                titleView.showView()
                titleView.setText(it)
            }
            .orElse {
                titleView.hideView()
            }
        params.content.toFilteredFlow { it.isNotEmpty() }
            .ifPresent {
                contentView.showView()
                contentView.setText(it)
            }
            .orElse {
                contentView.hideView()
            }
        params.positiveTxt.toFilteredFlow { it.isNotEmpty() }
            .ifPresent { text ->
                positiveView.text = text
                positiveView.showView()
                // A null colour leaves the layout's default text colour in place.
                params.positiveTxtColor?.let { positiveView.setTextColor(it) }
                positiveView.setDuplicateClickListener {
                    listenerRef.get()?.onPositive(fragment)
                    // The listener is notified before the dialog is dismissed, so it still
                    // receives the fragment first.
                    if (params.dismissWhenPositiveClick) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                positiveView.hideView()
            }
        params.negativeTxt.toFilteredFlow { it.isNotEmpty() }
            .ifPresent { text ->
                negativeView.text = text
                negativeView.showView()
                params.negativeTxtColor?.let { negativeView.setTextColor(it) }
                negativeView.setDuplicateClickListener {
                    listenerRef.get()?.onNegative(fragment)
                    if (params.dismissWhenNegativeClick) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                negativeView.hideView()
            }

        // The divider between the buttons is kept only when both are shown; e.g. with only
        // positiveTxt set, the negative view is hidden and so is the line.
        if (positiveView.visibility != View.VISIBLE || negativeView.visibility != View.VISIBLE) {
            verticalLineView.hideView()
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        titleView = view.findViewById(R.id.dialog_component_alert_title)
        contentView = view.findViewById(R.id.dialog_component_alert_content)
        negativeView = view.findViewById(R.id.dialog_component_alert_negative)
        positiveView = view.findViewById(R.id.dialog_component_alert_positive)
        verticalLineView = view.findViewById(R.id.dialog_component_alert_line_vertical)
    }
}
