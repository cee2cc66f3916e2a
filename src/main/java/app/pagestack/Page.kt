/*
 * Exposes an optional page name used to identify a page.
 */
package app.pagestack

interface Page {
    val pageName: String?
}
