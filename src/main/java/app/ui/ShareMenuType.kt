/*
 * Share menu types, each keyed by the integer style code its adapter matches.
 */
package app.ui

enum class ShareMenuType(val style: Int) {
    Custom(style = 0),
    More(style = 1),
    Share(style = 2)
}
