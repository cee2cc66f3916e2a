package dialog.alert

import android.view.View
import android.widget.TextView
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import id.R
import monitor.hide
import monitor.onClick
import monitor.showBy
import monitor.toFilteredFlow
import presenter.Presenter
import presenter.ScopeBuilder

/** 警告对话框组件。 */
internal class AlertDialogComponent : Presenter() {
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var negativeView: TextView
    private lateinit var positiveView: TextView
    private lateinit var verticalLineView: View
    lateinit var params: AlertDialogComponentParams
        private set
    lateinit var fragment: PresenterDialogFragment
        private set
    lateinit var listenerRef: ScopeBuilder<AlertListener>
        private set

    /**
     * Needs params, fragment, listenerRef and the views from onViewAttached already set; any unset
     * lateinit throws here.
     */
    override fun onAttach() {
        super.onAttach()
        // An empty title hides the view instead of leaving a blank row.
        params.title.toFilteredFlow { it.isNotEmpty() }
            .ifMatch {
                titleView.showBy()
                titleView.setText(it)
            }
            .orElse {
                titleView.hide()
            }
        params.content.toFilteredFlow { it.isNotEmpty() }
            .ifMatch {
                contentView.showBy()
                contentView.setText(it)
            }
            .orElse {
                contentView.hide()
            }
        params.positiveTxt.toFilteredFlow { it.isNotEmpty() }
            .ifMatch { text ->
                positiveView.text = text
                positiveView.showBy()
                params.positiveTxtColor?.let { positiveView.setTextColor(it) }
                positiveView.onClick {
                    // With no listener present the click still dismisses when configured; the
                    // listener sees the fragment before it closes.
                    listenerRef.get()?.onPositive(fragment)
                    if (params.isDismissWhenPositiveClick) {
                        // Allowing state loss avoids the exception a commit after saved instance
                        // state would raise.
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                positiveView.hide()
            }
        params.negativeTxt.toFilteredFlow { it.isNotEmpty() }
            .ifMatch { text ->
                negativeView.text = text
                negativeView.showBy()
                params.negativeTxtColor?.let { negativeView.setTextColor(it) }
                negativeView.onClick {
                    // Same rule as the positive button: no listener still dismisses when
                    // configured.
                    listenerRef.get()?.onNegative(fragment)
                    if (params.isDismissWhenNegativeClick) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                negativeView.hide()
            }

        // Runs after both button blocks set visibility; the line stays only when both buttons
        // show.
        if (positiveView.visibility != View.VISIBLE || negativeView.visibility != View.VISIBLE) {
            verticalLineView.hide()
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
