/*
 * Pairs a HomeTab with a factory for its tab view, which may return null.
 */
package app.home.tabs2

import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate

interface TabEntry {
    val type: HomeTab

    fun createTabView(fragment: BaseFragment): TabDelegate?
}
