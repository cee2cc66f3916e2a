package app.pagestack

import androidx.annotation.MainThread

/**
 * 页面栈管理类
 */
object PageStackManager {
    /**
     * 页面栈
     */
    private val pageStacks: MutableMap<Page, Pair<Page, PageRecord?>> =
        mutableMapOf()

    /**
     * 推入页面
     * 主线程中
     */
    @MainThread
    fun push(key: Page, page: Page) {
        // Re-pushing an existing key moves it to the end.
        pageStacks.remove(key) //去重

        val pageName = page.pageName ?: ""
        // Most recent remaining entry, since mutableMapOf keeps insertion order; empty when none
        // remain.
        val pageReferName = pageStacks.entries.lastOrNull()?.value?.first?.pageName ?: ""
        pageStacks[key] = Pair(page, PageRecord(pageName, pageReferName))
    }

    @MainThread
    fun remove(key: Page) {
        pageStacks.remove(key)
    }
}
