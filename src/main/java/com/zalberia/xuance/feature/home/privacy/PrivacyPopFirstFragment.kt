/*
 * Shows the first privacy prompt as a modal dialog component that back presses and taps on the
 * background cannot close. The companion's show sets a fixed tag and layout and makes this
 * fragment type the dialog's fragment. It adds a privacy agreement block and, on bind, stores the
 * caller's PopPrivacyAction in the extra injector.
 */
package com.zalberia.xuance.feature.home.privacy

import app.dialog3.showNormalDialogComponent
import app.dialog4.DialogStyle
import app.home.LayoutResources
import app.inject.PrivacyAgreementDialog
import app.splash.PopPrivacyAction
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent

class PrivacyPopFirstFragment : NormalDialogComponent() {

    companion object {
        fun show(activity: BaseActivity, action: PopPrivacyAction) {
            activity.showNormalDialogComponent(
                tag = "PrivacyPopFirst",
                layoutId = LayoutResources.privacy_pop_first
            ) {
                // The injector key is the same string the second privacy prompt uses, so blocks in
                // either dialog find the action under one name.
                configBlock = {
                    style(
                        DialogStyle(
                            enableDefaultBg = true,
                            enableBackPress = false,
                            enableClickBgClose = false
                        )
                    )
                    fragmentFactory { PrivacyPopFirstFragment() }
                    addBlock { PrivacyAgreementDialog() }
                    // Hands the action to the dialog's blocks under this key
                    onBind { _, extraInjector -> extraInjector["feature:home:PopPrivacyAction"] = action }
                }
            }
        }
    }
}
