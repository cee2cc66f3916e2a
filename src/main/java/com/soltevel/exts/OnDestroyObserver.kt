/*
 * Runs the block once at ON_DESTROY and then removes itself from the activity's lifecycle. Both
 * fields must be set before the observer receives any event.
 */
package com.soltevel.exts

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnDestroyObserver : LifecycleEventObserver {

    lateinit var block: () -> Unit
    lateinit var activity: FragmentActivity

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            block.invoke()
            activity.lifecycle.removeObserver(this)
        }
    }
}
