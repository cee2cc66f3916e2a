/*
 * Shows the second privacy prompt, set up like the first but with its own tag, layout and fragment
 * type, and with an exit block in place of the agreement block. As in the first prompt, show
 * stores the caller's PopPrivacyAction in the extra injector on bind, so the exit block can reach
 * it.
 */
package com.zalberia.xuance.feature.home.privacy

import app.dialog3.showNormalDialogComponent
import app.dialog4.DialogStyle
import app.home.LayoutResources
import app.inject.PrivacyExitDialog
import app.splash.PopPrivacyAction
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent

class PrivacyPopSecondFragment : NormalDialogComponent() {

    companion object {
        fun show(activity: BaseActivity, action: PopPrivacyAction) {
            activity.showNormalDialogComponent(
                tag = "PrivacyPopSecond",
                layoutId = LayoutResources.privacy_pop_second
            ) {
                // Both close paths are turned off here, so neither the back button nor a tap on
                // the dimmed background dismisses this prompt.
                configBlock = {
                    style(
                        DialogStyle(
                            enableDefaultBg = true,
                            enableBackPress = false,
                            enableClickBgClose = false
                        )
                    )
                    fragmentFactory { PrivacyPopSecondFragment() }
                    addBlock { PrivacyExitDialog() }
                    // Hands the action to the dialog's blocks under this key
                    onBind { _, extraInjector -> extraInjector["feature:home:PopPrivacyAction"] = action }
                }
            }
        }
    }
}
