/*
 * Hosts queued dialog content in a bottom slide sheet built by createDialog; dismiss requests hide
 * the sheet, and the dialog's own dismiss later calls internalDismiss to remove the component.
 */
package com.soltevel.component.dialog.slidebottom

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.dialog.slide.SlideDialog
import listener.SelfListener

open class SlideBottomComponent : QueueDialogComponent() {

    override val disablePlaceholderContainer: Boolean
        get() = true

    var selfListener: SelfListener? = null

    override fun createDialog(activity: FragmentActivity, contentView: View): Dialog {
        return SlideBottomDialog(activity, this).apply {
            setFitContent(true)
            setContentView(contentView)
        }
    }

    fun internalDismiss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * When dialog is null or not a SlideDialog, this call does nothing.
     */
    override fun dismissAllowingStateLoss() {
        (dialog as? SlideDialog)?.hideSheet()
    }
}
