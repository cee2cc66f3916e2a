/*
 * Wraps a CommonViewPager as a TabContainer and fans its page-change callbacks out to a set of
 * registered listeners. The constructor installs one ViewPager.OnPageChangeListener. Under a lock
 * on the listeners set, it forwards each scroll, selection and scroll-state event to every
 * listener registered so far. setPageListener adds to that set under the same lock, and the
 * remaining methods pass straight through to the view pager.
 */
package viewpager.listener;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltevel.component.tabhost.CommonViewPager;
import com.soltevel.component.tabhost.TabContainer;

import java.util.HashSet;
import java.util.Set;

import listener.OnPageChangeListener;

public class PageChangeDispatcher implements TabContainer<OnPageChangeListener> {

    /**
     * HashSet: adding the same listener twice keeps one entry, and forwarding order is not
     * guaranteed to follow registration order. All access here is guarded by the set's own
     * monitor.
     */
    public final Set<OnPageChangeListener> listeners = new HashSet<>();
    public final CommonViewPager viewPager;

    public PageChangeDispatcher(CommonViewPager viewPager) {
        this.viewPager = viewPager;
        // Registered in the constructor, so events flow as soon as the dispatcher exists; while
        // the set is empty, each callback does nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Holding the lock for the whole loop keeps setPageListener on another thread from
                // changing the set mid-iteration, which would throw
                // ConcurrentModificationException.
                synchronized (listeners) {
                    for (OnPageChangeListener listener : listeners) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                synchronized (listeners) {
                    for (OnPageChangeListener listener : listeners) {
                        listener.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                synchronized (listeners) {
                    for (OnPageChangeListener listener : listeners) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }
        });
    }

    public CommonViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setPageListener(OnPageChangeListener listener) {
        // A null listener is ignored rather than stored.
        if (null == listener) {
            return;
        }

        synchronized (listeners) {
            // Adds rather than replaces, despite the setter name: each listener passed here keeps
            // receiving events alongside earlier ones.
            listeners.add(listener);
        }
    }

    @Override
    public View getView() {
        // The pager itself serves as the container's view.
        return viewPager;
    }
}
