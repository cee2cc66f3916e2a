/*
 * Holds a page's name and the name of the page pushed before it.
 */
package app.pagestack

class PageRecord constructor(val currentName: String, val referName: String) {}
