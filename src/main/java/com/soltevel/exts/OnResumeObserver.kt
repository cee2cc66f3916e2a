/*
 * Runs the block on every ON_RESUME, so resume, pause, resume calls it twice. The observer
 * unregisters only at ON_DESTROY, and both fields must be set before registration.
 */
package com.soltevel.exts

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnResumeObserver : LifecycleEventObserver {

    lateinit var block: () -> Unit
    lateinit var activity: FragmentActivity

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> block.invoke()
            Lifecycle.Event.ON_DESTROY -> activity.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
