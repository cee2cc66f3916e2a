/*
 * Switches to a tab by type string and HomeTab, with optional Bundle arguments.
 */
package app.home.tabs2

import android.os.Bundle

interface TabSwitcher {
    fun setTab(type: String, tab: HomeTab, params: Bundle? = null)
}
