/*
 * Bottom slide dialog that reports back to its SlideBottomComponent: dismiss also removes the
 * component, and onSlideHidden notifies the component's selfListener.
 */
package com.soltevel.component.dialog.slidebottom

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.soltevel.dialog.slide.SlideDialog
import app.monitor.orFalse

class SlideBottomDialog(activity: FragmentActivity, private val component: SlideBottomComponent) : SlideDialog(activity) {
    override fun dismiss() {
        super.dismiss()
        component.internalDismiss()
    }

    override fun onSlideHidden() {
        super.onSlideHidden()
        component.selfListener?.onAction()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Outside-tap cancel follows the style's enableClickBgClose flag, passed through orFalse
        // when the style or the flag is null.
        setCanceledOnTouchOutside(component.dialogStyle?.enableClickBgClose.orFalse())
    }
}
