/*
 * Fills an alert dialog from AlertDialogComponentParams. The title, the content and each of the
 * two buttons are shown only when their text is non-empty, and hidden otherwise. An optional flow
 * from contentDataRed can keep replacing the content after attach. A button tap notifies the
 * listener from listenerRef and then may dismiss the fragment. onViewAttached must bind every view
 * before onAttach runs, because all view fields are lateinit.
 */
package app.chat.alert

import android.view.View
import android.widget.TextView
import app.chatroom.R
import app.monitor.CollectScope
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.toFilteredFlow
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.ScopeBuilder

class AlertDialogPresenter: Presenter() {
    /**
     * Supplies the texts and the dismiss flags. The flags are read again on every click, not
     * captured once.
     */
    lateinit var params: AlertDialogComponentParams
    /**
     * Passed to the listener callbacks and dismissed after a click when the matching flag is set.
     */
    lateinit var fragment: PresenterDialogFragment
    lateinit var listenerRef: ScopeBuilder<AlertListener>
    /**
     * May yield null, in which case only params.content drives the content view.
     */
    lateinit var contentDataRed: ScopeBuilder<Flow<String>>
    private lateinit var titleView:TextView
    private lateinit var contentView:TextView
    private lateinit var negativeView: View
    private lateinit var negativeTxtView: TextView
    private lateinit var positiveView: View
    private lateinit var positiveTxtView: TextView
    override fun onAttach() {
        super.onAttach()

        // title
        params.title
            .toFilteredFlow { it.isNotEmpty() }
            .ifPresent {
                titleView.showView()
                titleView.text = it
            }.orElse {
                titleView.hideView()
            }

        // content
        params.content
            .toFilteredFlow { it.isNotEmpty() }
            .ifPresent {
                contentView.showView()
                contentView.text = it
            }.orElse {
                contentView.hideView()
            }
        // Each value the optional content flow emits replaces the static content and shows the
        // view, even if params.content was empty. The collection is registered through
        // bindJob.
        contentDataRed.get()?.let { flow ->
            bindJob(CollectScope.of(flow.onEach {
                contentView.showView()
                contentView.text = it
            }))
        }

        // positiveTxt
        params.positiveTxt
            .toFilteredFlow { it.isNotEmpty() }
            .ifPresent { txt ->
                positiveTxtView.text = txt
                positiveView.showView()
                positiveView.setDuplicateClickListener {
                    // The listener is looked up at click time. If it is null the click still
                    // dismisses when dismissWhenPositiveClick is set.
                    listenerRef.get()?.onPositive(fragment)
                    if (params.dismissWhenPositiveClick) {
                        // Dismissing while allowing state loss keeps a click that arrives after
                        // state is saved from throwing.
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                positiveView.hideView()
            }

        // negativeTxt
        params.negativeTxt
            .toFilteredFlow { it.isNotEmpty() }
            .ifPresent { txt ->
                negativeTxtView.text = txt
                negativeView.showView()
                negativeView.setDuplicateClickListener {
                    // Same rule as the positive button, driven by dismissWhenNegativeClick.
                    listenerRef.get()?.onNegative(fragment)
                    if (params.dismissWhenNegativeClick) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }.orElse {
                negativeView.hideView()
            }
    }

    /**
     * Looks up every view the dialog uses. onAttach and the click handlers depend on all six being
     * set here first.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        titleView = view.findViewById(R.id.room_alert_title)
        contentView = view.findViewById(R.id.room_alert_content)

        negativeView = view.findViewById(R.id.room_alert_negative)
        negativeTxtView = view.findViewById(R.id.room_alert_negative_txt)
        positiveView = view.findViewById(R.id.room_alert_positive)
        positiveTxtView = view.findViewById(R.id.room_alert_positive_txt)
    }
}
