/*
 * Mutable holder for a title string, starting from the constructor argument.
 */
package app.ui

class TitleHolder(data: String) {
    var text: String = data
}
