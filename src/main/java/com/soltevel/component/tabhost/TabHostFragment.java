/*
 * Adds a tab strip to a pager fragment: getPagerAdapter supplies a TabAdapter built on the child
 * fragment manager, and onInflated binds the strip to the pager and routes its events to
 * overridable hooks and registered interceptors. Tag-based helpers turn a tab tag into a position
 * through the TabAdapter before calling the position-based methods inherited from PagerFragment.
 * Each override that changes the fragment list refreshes the strip afterwards, so onInflated must
 * run before any of them.
 */
package com.soltevel.component.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.LogManager;

import callbacks.MessageReceiver;

import res.LayoutIds;
import res.ViewIds;

public abstract class TabHostFragment extends PagerFragment implements
        MessageReceiver {
    private static final String TAG = "TabHostFragment";
    /**
     * Guarded by synchronizing on the set itself; adding the same interceptor twice keeps a single
     * entry.
     */
    private final Set<PagerSlidingTabStrip.TabInterceptor> interceptors = new HashSet<>();
    protected PagerSlidingTabStrip tabStrip;

    /**
     * Runs interceptors in the set's unspecified order; if one throws, the rest are skipped and
     * the exception propagates to the caller.
     */
    private void callInterceptor(final int position, final View tabView) throws Exception {
        synchronized (interceptors) {
            if (interceptors.isEmpty()) {
                return;
            }
            for (final PagerSlidingTabStrip.TabInterceptor interceptor : interceptors) {
                interceptor.intercept(position, tabView);
            }
        }
    }

    private void handleNewIntentForSelectTab(Bundle bundle) {
    }

    public void addInterceptor(final PagerSlidingTabStrip.TabInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void appendFragment(List<? extends FragmentDelegate> fragments) {
        super.appendFragment(fragments);
        tabStrip.refreshTabs();
    }

    public String getCurrentFragmentId() {
        return getTabId(getCurrentItem());
    }

    @Override
    public final int getInitIndex() {
        // An id that matches no tab gives -1 from getTabPosition and falls back to 0, as do a null
        // id and a missing adapter.
        String id = getInitTabId();
        LogManager.instance.log(TAG, "initTabId: " + id);
        if (id != null && pagerAdapter != null) {
            final int pos = getTabPosition(id);
            return pos >= 0 ? pos : 0;
        } else {
            return 0;
        }
    }

    /**
     * Subclasses return the tag of the tab to open first; getInitIndex maps it to a position.
     */
    public String getInitTabId() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.tabHostLayout;
    }

    @Override
    public TabFragmentAdapter getPagerAdapter() {
        return new TabAdapter(getActivity(), getChildFragmentManager());
    }

    public PagerSlidingTabStrip.TabItem getTab(final int position) {
        if (pagerAdapter instanceof TabAdapter) {
            return ((TabAdapter) pagerAdapter).getTabItem(position);
        }
        return null;
    }

    public String getTabId(final int position) {
        if (pagerAdapter instanceof TabAdapter) {
            return ((TabAdapter) pagerAdapter).getTabIdAt(position);
        }
        return null;
    }

    /**
     * Answers 0 when the adapter is not a TabAdapter; otherwise -1 means no tab has that tag.
     */
    public int getTabPosition(String id) {
        if (pagerAdapter instanceof TabAdapter) {
            return ((TabAdapter) pagerAdapter).getPositionById(id);
        }
        return 0;
    }

    public PagerSlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    @Override
    public abstract List<TabDelegate> getFragmentDelegates();

    @Override
    public void notifyDataSetChange() {
        super.notifyDataSetChange();
        tabStrip.refreshTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page currently shown, after the host's own handling.
        final Fragment f = getCurrentFragment();
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty by default; registered with the strip in onInflated so that subclasses can override
     * it.
     */
    public void onDoubleClick(final int position, final View tabView) {
    }

    @Override
    public void onInflated(final View fragmentView, Bundle bundle) {
        super.onInflated(fragmentView, bundle);
        // Each strip listener forwards to a hook in this class, so subclasses react to tab events
        // by overriding those hooks rather than touching the strip.
        tabStrip = fragmentView.findViewById(ViewIds.tabStrip);
        tabStrip.setOnTabSelectChangeListener(this::onSelectChange);
        tabStrip.setInterceptor((position, tabView) -> callInterceptor(position, tabView));
        tabStrip.setOnTabClickListener(this::onTabClick);
        tabStrip.setOnDoubleClickListener(this::onDoubleClick);
        tabStrip.setOnTabItemClickListener(this::onTabItemClick);
        tabStrip.setViewPager(tabPager);
    }

    @Override
    public void onMessageReceived(Bundle bundle) {
        handleNewIntentForSelectTab(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntentForSelectTab(intent.getExtras());
    }

    public void onSelectChange(final int position, final View tabView, final boolean isSelect) {

    }

    public void onTabClick(final int position, final View tabView) {
    }

    public void onTabItemClick(final int position, final View tabView) {
    }

    @Override
    public List<? extends FragmentDelegate> processFragmentDelegate(List<? extends FragmentDelegate> delegates) {
        return super.processFragmentDelegate(delegates);
    }

    public void selectTab(String tag, Bundle bundle) {
        if (!(pagerAdapter instanceof TabAdapter)) {
            return;
        }

        final TabAdapter tabAdapter = (TabAdapter) pagerAdapter;
        // Selects only when the tag matches a tab; an unknown tag leaves the selection unchanged.
        if (tabAdapter.getPositionById(tag) >= 0) {
            selectTab(tabAdapter.getPositionById(tag), bundle);
        }
    }

    public void selectTabWithoutNotify(String tag) {
        // The looked-up position, which is -1 when no tab has the tag, is passed on as is.
        selectTabWithoutNotify(((TabAdapter) pagerAdapter).getPositionById(tag));
    }

    @Override
    public void setFragments(List<? extends FragmentDelegate> delegates) {
        super.setFragments(delegates);
        tabStrip.refreshTabs();
    }

    /**
     * Does nothing for an unknown tag; otherwise the Bundle is merged into that tab's stored
     * arguments and handed to its live fragment if that fragment receives messages.
     */
    public void setTabArgs(String tag, Bundle bundle) {
        final TabAdapter adapter = (TabAdapter) pagerAdapter;
        final int position = adapter.getPositionById(tag);
        if (position < 0) {
            return;
        }
        pagerAdapter.setDelegateArgs(position, bundle);
    }

    public PagerSlidingTabStrip.TabItem getTab(final String tag) {
        if (pagerAdapter instanceof TabAdapter) {
            return ((TabAdapter) pagerAdapter).getTabById(tag);
        }
        return null;
    }
}
