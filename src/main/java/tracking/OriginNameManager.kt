package tracking

import app.pagestack.LogParams
import app.pagestack.Page

/** Where each page was opened from, kept until the page's exposure is tracked. */
class OriginNameManager private constructor() {
    private val origins = HashMap<Int, LogParams>()

    fun save(page: Page, params: LogParams) {
        origins[System.identityHashCode(page)] = params
    }

    /** The saved origin's source, removed once read; "" when none was saved. */
    fun takeOriginName(page: Page): String {
        return origins.remove(System.identityHashCode(page))?.source ?: ""
    }

    companion object {
        @JvmStatic
        val instance = OriginNameManager()
    }
}
