package jsbridge

import r6.c_2

/**
 * API names the page asks about; null is treated as an empty list.
 */
class CheckJsApiParams(
    @c_2("jsApi")
    val jsApi: List<String>? = null
)
