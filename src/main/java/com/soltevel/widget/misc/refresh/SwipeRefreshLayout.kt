/*
 * SmartRefreshLayout subclass that registers SwipeRefreshView as the default header when the class
 * is first loaded. Each time it is attached to a window, it runs queued callbacks with the current
 * header. It also offers boolean wrappers for enabling refresh and for entering or finishing the
 * refreshing state.
 */
package com.soltevel.widget.misc.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {

    /**
     * Callbacks run in list order on every attach, and none run while the layout has no refresh
     * header.
     */
    val attachListeners = mutableListOf<(RefreshHeader) -> Unit>()

    companion object {
        init {
            setDefaultRefreshHeaderCreator { _, layout ->
                createRefreshHeader(layout.layout.context, layout)
            }
        }

        private fun createRefreshHeader(
            context: Context,
            layout: RefreshLayout,
        ): RefreshHeader {
            return SwipeRefreshView(layout.layout.context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshHeader?.let { header ->
            attachListeners.forEach {
                it(header)
            }
        }
    }

    fun setRefreshEnabled(enabled: Boolean) {
        super.setEnableRefresh(enabled)
    }

    fun setRefreshingState(refreshing: Boolean) {
        if (refreshing) {
            this.setStateRefreshing(false)
        } else {
            this.finishRefresh()
        }
    }

}
