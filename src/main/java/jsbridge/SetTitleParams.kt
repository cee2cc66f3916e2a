package jsbridge

import r6.c_2

/**
 * Payload of setTitle; a null title is shown as an empty title.
 */
class SetTitleParams {

    @c_2("title")
    var title: String? = null
}
