package jsbridge

import r6.c_2

/**
 * Reply to the page's onBack event; a missing canBack reads as false.
 */
class CanBackParams(
    @c_2("canBack")
    val canBack: Boolean = false
)
