/*
 * Dialog subclass of the normal dialog component, built with no constructor arguments.
 */
package com.zalberia.xuance.component.account

import com.soltevel.component.dialog.normal.NormalDialogComponent

class CancelLogOffDialog : NormalDialogComponent(

) {
    companion object
}
