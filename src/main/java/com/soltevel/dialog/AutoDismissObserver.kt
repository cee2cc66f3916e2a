/*
 * Dismisses the dialog at ON_DESTROY if it is still showing; this observer does not unregister
 * itself afterwards.
 */
package com.soltevel.dialog

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AutoDismissObserver : LifecycleEventObserver {

    /**
     * Must be assigned before the observer receives its first event.
     */
    lateinit var dialog: Dialog

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing) dialog.dismiss()
    }
}
