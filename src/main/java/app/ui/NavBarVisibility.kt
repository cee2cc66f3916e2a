/*
 * Navigation bar display modes, each with an integer style code.
 */
package app.ui

enum class NavBarVisibility(val style: Int) {

    /**
     * 始终显示
     */
    Normal(style = 0),

    /**
     * 隐藏不显示
     */
    Hide(style = 1),

    /**
     * 透明显示
     */
    Transparent(style = 2)
}
