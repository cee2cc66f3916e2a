/*
 * Runs the block on the first ON_RESUME only and then unregisters. If the activity is destroyed
 * before resuming, it unregisters without running the block.
 */
package com.soltevel.exts

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnResumeOnceObserver : LifecycleEventObserver {

    /**
     * Both fields must be assigned before registration.
     */
    lateinit var block: () -> Unit
    lateinit var activity: FragmentActivity

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                block.invoke()
                activity.lifecycle.removeObserver(this)
            }

            Lifecycle.Event.ON_DESTROY -> activity.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
