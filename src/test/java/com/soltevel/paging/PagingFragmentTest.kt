/*
 * Drives PagingFragment over NumberPageList, a BasePageList serving fixed pages of Ints, inside
 * the activity from startHost. The fragment's RecyclerView shows items through one view type of
 * TextView holders. When a page's end is in view, the list fetches the next key; refresh() starts
 * again from the empty start key. Before each test, the registry's injector table is narrowed to
 * the paging framework's mapping. The tests check the keys asked for, the adapter's and list's
 * items, and the event for an empty first page.
 */
package com.soltevel.paging

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.paging.BasePageList
import app.paging.Page
import app.paging.PageKey
import app.paging.PageResult
import app.paging.inject.PagingEvent
import com.soltevel.component.startHost
import com.zalberia.xuance.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presenter.Presenter
import service.registry.ImplementationRegistry

@RunWith(RobolectricTestRunner::class)
class PagingFragmentTest {

    /** Serves the given pages in order; the key of the next page is its index. */
    class NumberPageList(private val pages: List<List<Int>>) : BasePageList<Int>() {
        /**
         * Keys of each fetch in order, with "" for the start key.
         */
        val asked = mutableListOf<String>()
        override suspend fun fetchPage(param: PageKey): PageResult<Page<Int>> {
            asked += param.getKey()
            // The empty start key maps to index 0; later keys are index strings this class
            // produced itself.
            val index = param.getKey().ifEmpty { "0" }.toInt()
            // With pages [[1,2,3],[4,5]]: key "" gives index 0, and 1 < 2 makes a page whose next
            // key is "1". Key "1" gives index 1, and 2 < 2 fails, so [4,5] is the last page.
            val page = if (index + 1 < pages.size) Page.ofPage(pages[index], "${index + 1}") else Page.ofLastPage(pages[index])
            // The second argument is true only for a StartPageKey; the empty-page test later sees
            // this as isRefresh.
            return PageResult.SuccessResult(page, param is PageKey.StartPageKey, false)
        }
    }

    class NumberListFragment(private val list: NumberPageList) : PagingFragment<Int>() {
        /**
         * Every item gets view type 0 and a holder over a plain TextView with a new Presenter.
         */
        override fun createBuilder() = PagingBuilder(
            pageList = list,
            viewHolderFactory = {
                ViewTypeFactoryImpl<Int> { _, _ -> 0 to { parent -> PagingViewHolder(TextView(parent.context), Presenter()) } }
            },
        )

        // the list alone, without the pull-to-refresh layout of paging_fragment
        override fun getLayoutView(): View = RecyclerView(requireContext()).apply { id = R.id.rv_paging }
    }

    @Before
    fun onlyThePagingInjectors() {
        // Of the generated injector tables only the paging framework's is in the build yet.
        val field = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val implementations = field.get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
        // Overwrites only the InjectorMapping entry; other registry entries are left as they are.
        implementations["com.soltevel.inject.annotation.InjectorMapping"] = mutableSetOf("com.soltevel.framework.paging.InjectorMappingImpl")
    }

    private fun show(list: NumberPageList): NumberListFragment {
        val fragment = NumberListFragment(list)
        startHost().get().replaceFragment(fragment)
        // Draining the looper lets the fragment attach, lay out and finish its fetches before the
        // test reads anything.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Reads the adapter's items by position, for comparison with the list's own items.
     */
    private fun NumberListFragment.items() = (0 until dataAdapter.count()).map { dataAdapter.getItem(it) }

    @Test
    fun refreshThenLoadMoreWhenTheListEndIsInView() {
        val list = NumberPageList(listOf(listOf(1, 2, 3), listOf(4, 5)))
        val fragment = show(list)

        // the first page is laid out with its end in view, which asks for the next one
        assertEquals(listOf("", "1"), list.asked)
        assertEquals(listOf(1, 2, 3, 4, 5), fragment.items())
        assertEquals(listOf(1, 2, 3, 4, 5), list.getItems())
        // After the last page, no further fetch is expected.
        assertFalse(list.hasMoreData())

        // a refresh starts over: the list is replaced, not appended to, and its end asks again
        list.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // The keys repeat "" then "1", so refresh begins again from the start key.
        assertEquals(listOf("", "1", "", "1"), list.asked)
        // Still five items rather than ten, showing the first page replaced the old contents.
        assertEquals(listOf(1, 2, 3, 4, 5), fragment.items())
    }

    @Test
    fun anEmptyFirstPageLeavesTheListEmpty() {
        // One empty page: index 0, and 1 < 1 fails, so it is served as the last page with no
        // items.
        val list = NumberPageList(listOf(emptyList()))
        val fragment = show(list)

        assertEquals(0, fragment.dataAdapter.count())
        val event = runBlocking { list.getOpStream().first() }
        // The first event marks a refresh that is empty and has no more pages.
        assertTrue(event is PagingEvent.SuccessEvent && event.isRefresh && event.isEmpty && !event.hasMore)
    }
}
