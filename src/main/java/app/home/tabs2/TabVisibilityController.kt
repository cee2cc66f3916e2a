/*
 * Shows or hides the tab identified by a type string.
 */
package app.home.tabs2

interface TabVisibilityController {
    fun setTabVisible(visible: Boolean, type: String)
}
