package jsbridge

import r6.c_2

/**
 * Maps every registered API name to whether the page asked for it.
 */
class CheckJsApiResult(
    @c_2("checkResult")
    val checkResult: Map<String, Boolean>
)
