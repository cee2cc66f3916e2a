/*
 * Default lookup that finds the list by the rv_paging id in the inflated view.
 */
package com.soltevel.paging

import android.view.View
import com.zalberia.xuance.R
import androidx.recyclerview.widget.RecyclerView

internal object PagingBuilderRecyclerViewGetter : (View) -> RecyclerView {
    override fun invoke(view: View): RecyclerView = view.findViewById(R.id.rv_paging)
}
