/*
 * At ON_DESTROY this observer removes itself from the activity's lifecycle and then dismisses the
 * dialog, but only if the dialog is still showing.
 */
package com.soltevel.dialog

import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CanceledLoadingDialogObserver : LifecycleEventObserver {

    /**
     * Both fields must be set before any event arrives, and the observer should be registered on
     * this activity's lifecycle so the removal takes effect.
     */
    lateinit var activity: ComponentActivity
    lateinit var dialog: Dialog

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.lifecycle.removeObserver(this)
            if (dialog.isShowing) dialog.dismiss()
        }
    }
}
