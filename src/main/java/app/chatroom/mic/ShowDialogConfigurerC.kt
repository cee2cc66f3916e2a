/*
 * Configures an alert with a fixed style and two button paths. The positive button hands the
 * presenter a dismiss action through setRemovedFromMicDialog. The negative button runs
 * callExitMicQueue on the main thread behind a loading dialog. After a successful exit the alert
 * closes; on failure it stays open and the error is logged.
 */
package app.chatroom.mic

import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.dialog4.DialogStyle
import app.monitor.launchOnMain
import app.network.logError
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertDialogHolder
import dialog.alert.AlertListener

class ShowDialogConfigurerC(private val presenter: ChatRoomMicPresenter) : (AlertDialogHolder) -> Unit {
    override fun invoke(show: AlertDialogHolder) {
        configureDialog(show)
    }

    private fun configureDialog(show: AlertDialogHolder) {
        show.callback {
            style(DialogStyle(enableBackPress = true, enableClickBgClose = false))
        }

        show.listener(object : AlertListener {
            override fun onPositive(dialog: PresenterDialogFragment) {
                // The dialog is not dismissed here. It closes when the presenter runs this lambda.
                presenter.setRemovedFromMicDialog {
                    dialog.dismissAllowingStateLoss()
                }
            }

            override fun onNegative(dialog: PresenterDialogFragment) {
                presenter.callBaseWrap(launchOnMain {
                    // The loading dialog cannot be cancelled, so the user cannot back out while
                    // the exit request runs.
                    val loadingDialog = showLoadingDialog(
                        activity = presenter.activity,
                        params = LoadingDialogComponentParams(
                            showLoadingDelay = DelayMode.Short,
                            enableCancel = false
                        )
                    )
                    presenter.callExitMicQueue()
                        .onSuccess { isShelf: Boolean ->
                            dialog.dismissAllowingStateLoss()
                        }
                        .onFailure {
                            it.logError()
                        }
                    // This runs after both the success branch and the failure branch, so the
                    // loading dialog closes either way.
                    loadingDialog.dismissAllowingStateLoss()
                })
            }
        })
    }
}
