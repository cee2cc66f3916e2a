package jsbridge

import r6.c_2

/**
 * Reply body of getTitleBarHeight, holding the height TitleBar reports.
 */
class TitleBarHeightResult(
    @c_2("height")
    val height: Int
)
