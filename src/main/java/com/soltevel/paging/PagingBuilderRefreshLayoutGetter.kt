/*
 * Default lookup of the refresh layout by the srl_paging id, null when the layout lacks it.
 */
package com.soltevel.paging

import android.view.View
import com.zalberia.xuance.R
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout

internal object PagingBuilderRefreshLayoutGetter : (View) -> SwipeRefreshLayout? {
    override fun invoke(view: View): SwipeRefreshLayout? = view.findViewById(R.id.srl_paging)
}
