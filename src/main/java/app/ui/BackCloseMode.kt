/*
 * Back and close button modes, each with an integer style code.
 */
package app.ui

enum class BackCloseMode(val style: Int) {

    /**
     * 支持返回&关闭
     */
    BackAndClose(style = 0),

    /**
     * 仅关闭
     */
    Close(style = 1),

    /**
     * 仅返回
     */
    Back(style = 2),
}
