/*
 * Tests BaseFragment's visibility reporting inside HostActivity from startHost. A page put in with
 * replaceFragment reports through isRealVisible and a visibleFlow. Clearing or setting its
 * user-visible hint, or pausing the activity, should show up as emitted values. A second test
 * hosts two PageFragments in a TabHostFragment and checks that a tab click moves both the current
 * item and the visibility. The main looper is drained after each step, since transactions and flow
 * collection run on it.
 */
package com.soltevel.component

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.TabHostFragment
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.zalberia.xuance.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseFragmentVisibilityTest {

    class PageFragment : BaseFragment() {
        /**
         * Every value visibleFlow emits, in order.
         */
        val seen = mutableListOf<Boolean>()
        override fun getLayoutResId() = 0
        /**
         * A bare FrameLayout stands in for a layout resource, which is why the layout id is 0.
         */
        override fun getLayoutView(): View = FrameLayout(requireContext())
        override fun onInflated(contentView: View, savedInstanceState: Bundle?) {
            // Collected on lifecycleScope, so collection stops when the fragment is destroyed.
            visibleFlow().onEach { seen += it }.launchIn(lifecycleScope)
        }
    }

    class TwoTabs : TabHostFragment() {
        /**
         * Both tabs use the same page class; ids "a" and "b" differ from the titles "A" and "B".
         */
        override fun getFragmentDelegates() = listOf(
            TabDelegate(PagerSlidingTabStrip.TabItem("a", "A"), PageFragment::class.java, null),
            TabDelegate(PagerSlidingTabStrip.TabItem("b", "B"), PageFragment::class.java, null),
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fragmentOfABaseActivityReportsVisibleAndHidden() {
        val host = startHost()
        val activity = host.get()
        // The title bar shows HostActivity's pageTitle.
        assertEquals("host", activity.findViewById<TextView>(R.id.widget_actionbar_title).text)

        val page = PageFragment()
        activity.replaceFragment(page)
        idle()
        assertSame(page, activity.currentFragment)
        // After the replace and a looper drain, the page counts as visible.
        assertTrue(page.isRealVisible())

        // hidden the way a pager hides a page, then shown again; a paused activity hides it too
        page.userVisibleHint = false
        idle()
        assertFalse(page.isRealVisible())
        page.userVisibleHint = true
        idle()
        host.pause()
        idle()
        // A false precedes the first true. Then clearing the hint, setting it again and pausing
        // the activity give false, true and false.
        assertEquals(listOf(false, true, false, true, false), page.seen)
    }

    @Test
    fun tabHostSwitchesPagesOnATabClick() {
        val activity = startHost().get()
        val tabs = TwoTabs()
        activity.replaceFragment(tabs)
        idle()
        val first = tabs.getFragment(0) as PageFragment
        assertEquals(0, tabs.currentItem)
        assertTrue(first.isRealVisible())
        // The strip's children are TextViews labelled with the delegates' titles, in delegate
        // order.
        assertEquals(listOf("A", "B"), (0..1).map { (tabs.getTabStrip().tabsContainer.getChildAt(it) as TextView).text.toString() })

        tabs.getTabStrip().tabsContainer.getChildAt(1).performClick()
        idle()
        assertEquals(1, tabs.currentItem)
        // currentFragmentId reports the delegate's id, "b", not its title "B".
        assertEquals("b", tabs.currentFragmentId)
        assertTrue((tabs.getFragment(1) as PageFragment).isRealVisible())
        // The page left behind is no longer visible, so a switch hides one page as it shows the
        // other.
        assertFalse(first.isRealVisible())
    }
}
