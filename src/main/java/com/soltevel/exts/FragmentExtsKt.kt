/*
 * These helpers run a callback once, either when a fragment is destroyed or when an activity is
 * resumed. If the lifecycle is already in that state, the callback runs immediately; otherwise a
 * one-shot observer is added that removes itself after firing.
 */
@file:JvmName("FragmentExtsKt")

package com.soltevel.exts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun Fragment.whenFragmentDestroyed(block: () -> Unit) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        block.invoke()
    } else {
        // Inside the observer, lifecycle refers to the fragment's own lifecycle, which is the same
        // one the observer is added to.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    block.invoke()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}

fun FragmentActivity.whenActivityResumed(block: () -> Unit) {
    val isActive = lifecycle.currentState == Lifecycle.State.RESUMED
    // For an activity that is already destroyed, the block is neither run nor queued.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    if (isActive) block.invoke() else lifecycle.apply {
        addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The block fires only on the next ON_RESUME, and later resumes do not run it
                // again.
                if (event == Lifecycle.Event.ON_RESUME) {
                    block.invoke()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}
