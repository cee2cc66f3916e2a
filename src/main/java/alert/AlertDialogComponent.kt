/*
 * Binds an alert dialog that has a checkable option to its views, and passes button taps to a
 * result listener. onViewAttached looks up the views and inflates the checkable row from a stub,
 * so it must run before onAttach, which reads params to fill in the title, content and buttons.
 * The lateinit fields fragment, params and listenerRef must be set before onAttach. Each button
 * passes the current isSelected state of remainView to the listener and then dismisses the
 * fragment.
 */
package alert

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltevel.component.dialog.alert.checkable.AlertDialogCheckableParams
import id.CheckableIcons
import id.CheckableLayouts
import id.R
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.toFilteredFlow
import presenter.Presenter
import presenter.ScopeBuilder

class AlertDialogComponent : Presenter() {
    lateinit var fragment: DialogFragment
    lateinit var params: AlertDialogCheckableParams
    /**
     * Read on every button tap; when get() returns null, the tap only dismisses the dialog.
     */
    lateinit var listenerRef: ScopeBuilder<AlertResultListener>

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var negativeView: TextView
    private lateinit var positiveView: TextView
    private lateinit var checkableHintView: TextView

    private lateinit var verticalLineView: View

    /**
     * Its isSelected flag is the checked state handed to onPositive and onNegative.
     */
    private lateinit var remainView: ImageView

    override fun onAttach() {
        super.onAttach()
        checkableHintView.text = params.checkableHint

        // Only a true initial state is applied here; otherwise remainView is left as inflated.
        if (params.initCheckedState) {
            remainView.isSelected = true
            remainView.setImageResource(CheckableIcons.unselected)
        }

        val alertParams = params.alertParams

        // TitleTextFilter passes only non-empty text: the ifPresent branch shows the title and the
        // orElse branch hides the view.
        alertParams.title.toFilteredFlow(TitleTextFilter).ifPresent {
            titleView.showView()
            titleView.text = it
        }.orElse {
            titleView.hideView()
        }

        alertParams.content.toFilteredFlow(ContentTextFilter).ifPresent {
            contentView.showView()
            contentView.text = it
        }.orElse { contentView.hideView() }


        alertParams.positiveTxt.toFilteredFlow(PositiveTextFilter).ifPresent {
            positiveView.text = it
            positiveView.showView()

            // The color is overridden only when positiveTxtColor is non-null; otherwise the
            // layout's color stays.
            alertParams.positiveTxtColor?.let { positiveView.setTextColor(it) }

            positiveView.setDuplicateClickListener {
                listenerRef.get()?.onPositive(remainView.isSelected)
                // Dismissal follows the listener call even when no listener is present; the
                // state-loss variant does not throw if the fragment state is already saved.
                fragment.dismissAllowingStateLoss()
            }
        }.orElse { positiveView.hideView() }

        alertParams.negativeTxt.toFilteredFlow(NegativeTextFilter).ifPresent {
            negativeView.text = it
            negativeView.showView()

            alertParams.negativeTxtColor?.let { negativeView.setTextColor(it) }

            negativeView.setDuplicateClickListener {
                listenerRef.get()?.onNegative(remainView.isSelected)
                fragment.dismissAllowingStateLoss()
            }
        }.orElse { negativeView.hideView() }


        // The divider is only shown between two visible buttons
        if (positiveView.visibility != View.VISIBLE || negativeView.visibility != View.VISIBLE)
            verticalLineView.hideView()

    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        titleView = view.findViewById(R.id.alertTitle)
        contentView = view.findViewById(R.id.alertContent)
        negativeView = view.findViewById(R.id.alertNegative)
        positiveView = view.findViewById(R.id.alertPositive)
        verticalLineView = view.findViewById(R.id.alertLineVertical)

        // The checkable row is inflated at runtime from CheckableLayouts.alertCheckable; inflate()
        // removes the stub from the hierarchy, so this can succeed only once per view.
        val checkableStub = view.findViewById<ViewStub>(R.id.alertCheckableStub)
        checkableStub.setLayoutResource(CheckableLayouts.alertCheckable)
        val checkableLayout = checkableStub.inflate()

        remainView = view.findViewById(R.id.alert_checkable_select)
        checkableHintView = checkableLayout.findViewById(R.id.alert_checkable_hint)
        // A tap on either the icon or the hint toggles the state, with the icon chosen from the
        // state before the flip. For example, when isSelected is true, the selected icon is set
        // and isSelected becomes false.
        listOf(remainView, checkableHintView).forEach { v -> v.setDuplicateClickListener {
            if (remainView.isSelected)
                remainView.setImageResource(CheckableIcons.selected)
            else
                remainView.setImageResource(CheckableIcons.unselected)
            remainView.isSelected = !remainView.isSelected
        } }
    }

    /**
     * Each filter passes a value only when it is non-empty; the content filter takes a
     * CharSequence and the others take a String.
     */
    private object TitleTextFilter: (String) -> Boolean {
        override fun invoke(p1: String) = p1.isNotEmpty()
    }
    private object ContentTextFilter: (CharSequence) -> Boolean {
        override fun invoke(p1: CharSequence) = p1.isNotEmpty()
    }
    private object PositiveTextFilter: (String) -> Boolean {
        override fun invoke(p1: String) = p1.isNotEmpty()
    }
    private object NegativeTextFilter: (String) -> Boolean {
        override fun invoke(p1: String) = p1.isNotEmpty()
    }
}
