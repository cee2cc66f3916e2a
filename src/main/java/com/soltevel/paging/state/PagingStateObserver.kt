/*
 * Lifecycle observer that cleans up a PagingStateAdapter when its owner is destroyed, then
 * unregisters itself.
 */
package com.soltevel.paging.state

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.paging.inject.PagingStateAdapter

@Suppress("Unused")
class PagingStateObserver : LifecycleEventObserver {
    /**
     * Must be assigned before ON_DESTROY arrives, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PagingStateAdapter

    // Releases the adapter's view holders once its owner is destroyed.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            PagingStateAdapter.holders(adapter).forEach { it.destroy() }
            PagingStateAdapter.owner(adapter).lifecycle.removeObserver(this)
        }
    }
}
