/*
 * Default header factory that gives no header, so none is concatenated.
 */
package com.soltevel.paging

import androidx.recyclerview.widget.RecyclerView

internal object PagingBuilderNullHeaderAdapterFactory : () -> RecyclerView.Adapter<*>? {
    override fun invoke(): RecyclerView.Adapter<*>? = null

}
