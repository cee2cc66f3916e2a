/*
 * Checks BasePageList paging with a two-page source. refresh loads a and b with more available,
 * and loadMore appends c and d and ends paging. After cancelLoading, a refresh starts over with
 * only the first page.
 */
package app.paging

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePageListTest {

    /**
     * Any key other than NextPageKey gives a and b with next key "2" and more data; a NextPageKey
     * gives the last page, c and d.
     */
    private class Numbers : BasePageList<String>() {
        override suspend fun fetchPage(param: PageKey): PageResult<Page<String>> =
            if (param is PageKey.NextPageKey) {
                PageResult.SuccessResult(Page.ofLastPage(listOf("c", "d")), false, false)
            } else {
                PageResult.SuccessResult(Page.ofPage(listOf("a", "b"), "2"), true, false)
            }
    }

    @Test
    fun loadMoreAppendsThePageAfterTheLastItem() {
        val list = Numbers()
        list.refresh()
        // Loading runs through the main looper, so it is idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, list.hasMoreData())

        list.loadMore()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("a", "b", "c", "d"), list.getItems())
        assertEquals(false, list.hasMoreData())
    }

    @Test
    fun theLastPageEndsLoadingAndAListCancelledOnDetachLoadsAgain() {
        val list = Numbers()
        list.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        list.loadMore()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the last page is in, loadMore returns false.
        assertEquals(false, list.loadMore())

        list.cancelLoading()
        list.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // refresh replaces the items instead of appending, so only the first page remains.
        assertEquals(listOf("a", "b"), list.getItems())
    }
}
