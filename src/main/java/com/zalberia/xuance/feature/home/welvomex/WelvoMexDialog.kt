/*
 * Queues a presenter dialog tagged "welvoMex" that replaces older queued dialogs and ignores back
 * press and background taps. Its content comes from a WelvoMexDialog2 block, and it sets
 * WelvoMexSettings.welvoMexDialogShown once closed.
 */
package com.zalberia.xuance.feature.home.welvomex

import androidx.fragment.app.FragmentActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent
import dialogconfig.DialogCloseListener
import app.dialog4.DialogStyle
import app.pagetag.DialogCallback
import dialog.queue.QueueMode
import app.home.LayoutResources
import app.dialog3.showPresenterDialog
import app.welvomex.WelvoMexDialog2
import app.welvomex.WelvoMexSettings

class WelvoMexDialog : NormalDialogComponent() {
    companion object {
        fun show(activity: FragmentActivity) {
            // The activity is passed as the callback only if it implements DialogCallback,
            // otherwise null is passed.
            activity.showPresenterDialog(
                activity as? DialogCallback,
                tag = "welvoMex",
                layoutRes = LayoutResources.welvoMexDialog
            ) {
                showMode = QueueMode.ReplaceOld
                configBlock = {
                    fragmentFactory { WelvoMexDialog() }
                    style(DialogStyle(
                        enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false
                    ))
                    addBlock {
                        WelvoMexDialog2()
                    }
                    listener(object : DialogCloseListener() {
                        override fun onClose() {
                            // The flag is set only in onClose, so it stays unchanged if the dialog
                            // never shows or never closes.
                            WelvoMexSettings.welvoMexDialogShown = true
                        }
                    })
                }
            }
        }
    }
}
