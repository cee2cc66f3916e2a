/*
 * Default layout manager factory that builds a new vertical LinearLayoutManager for each context.
 */
package com.soltevel.paging

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal object PagingBuilderLayoutManagerFactory : (Context) -> LinearLayoutManager {
    override fun invoke(context: Context): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

}
