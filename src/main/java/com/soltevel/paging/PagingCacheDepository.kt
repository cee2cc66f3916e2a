/*
 * Contract for storing a page with load and reading it back.
 */
package com.soltevel.paging

import app.paging.Page

interface PagingCacheDepository<T> {
    // 缓存数据写入
    suspend fun load(data: Page<T>)
    suspend fun getCachedData(): Page<T>
}
