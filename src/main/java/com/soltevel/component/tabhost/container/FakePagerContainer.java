/*
 * Stands in for a swiping pager with a plain FrameLayout that shows exactly one fragment from a
 * TabPagerAdapter at a time. setCurrentItem filters out repeat selections, selectItem runs the
 * adapter's startUpdate, instantiate, destroy, setPrimaryItem and finishUpdate sequence, and
 * registered IndexListeners hear the new index afterwards through a posted callback. setAdapter
 * has to be called before the first selection, because selectItem uses the adapter without a null
 * check.
 */
package com.soltevel.component.tabhost.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.pager.TabPagerAdapter;

import com.soltevel.component.tabhost.TabContainer;

import java.util.HashSet;
import java.util.Set;

import listener.IndexListener;

public class FakePagerContainer extends FrameLayout implements TabContainer<IndexListener> {

    /**
     * A HashSet, so registering the same listener twice keeps one entry; adding and dispatching
     * both lock on the set itself.
     */
    public final Set<IndexListener> listeners = new HashSet<>();
    public TabPagerAdapter adapter;
    public Fragment currentFragment;
    public int currentIndex = 0;

    public FakePagerContainer(Context context) {
        super(context);
    }

    public FakePagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void dispatchPageSelected(int position) {
        synchronized (listeners) {
            for (IndexListener listener : listeners) {
                listener.onPageSelected(position);
            }
        }
    }

    @Override
    public void setPageListener(IndexListener listener) {
        // Null listeners are dropped rather than stored, so dispatch never meets one.
        if (listener == null) return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    // Swaps the shown fragment: the new page is instantiated before the old one is destroyed.
    public final void selectItem(int item) {
        Fragment oldFragment = currentFragment;
        int oldIndex = currentIndex;
        adapter.startUpdate(this);
        this.currentIndex = item;
        this.currentFragment = adapter.instantiateItem(this, currentIndex);
        // On the very first selection there is no old fragment, so nothing is destroyed.
        if (oldFragment != null)
            adapter.destroyItem(this, oldIndex, oldFragment);
        adapter.setPrimaryItem(this, currentIndex, currentFragment);
        adapter.finishUpdate(this);
    }

    @Override
    public int getCurrentItem() {
        return currentIndex;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = (TabPagerAdapter) adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        // Example: before any page is shown currentFragment is null, so setCurrentItem(0) still
        // runs even though currentIndex already starts at 0.
        if (currentFragment != null && this.currentIndex == item) return;
        selectItem(item);
        // Posting delivers the event on a later pass of the view's message queue, after the
        // fragment swap above has finished.
        post(() -> dispatchPageSelected(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    @Override
    public TabPagerAdapter getAdapter() {
        return adapter;
    }
}
