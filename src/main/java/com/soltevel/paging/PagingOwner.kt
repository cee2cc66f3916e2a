package com.soltevel.paging

import androidx.lifecycle.Lifecycle

/** Whose lifecycle ends a paging adapter's holders. */
interface PagingOwner {
    val lifecycle: Lifecycle
}

class AdapterLifecycle(override val lifecycle: Lifecycle) : PagingOwner
