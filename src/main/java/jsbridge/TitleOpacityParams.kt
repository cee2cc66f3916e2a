package jsbridge

import r6.c_2

/**
 * Payload of setTitleOpacity; the handler clamps negative values to zero.
 */
class TitleOpacityParams(
    @c_2("opacity")
    val opacity: Double = 0.0
)
