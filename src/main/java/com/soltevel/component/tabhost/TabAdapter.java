/*
 * Looks up the tab items held by the adapter's delegates, by position or by tag, for the tab
 * strip. Only TabDelegate entries with a non-null tab take part; other entries yield null or are
 * skipped. When several tabs share a tag, the first in list order wins.
 */
package com.soltevel.component.tabhost;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip;

public class TabAdapter extends TabFragmentAdapter implements PagerSlidingTabStrip.TabProvider {

    public TabAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public PagerSlidingTabStrip.TabItem getTabItem(int position) {
        if (delegates.isEmpty()) {
            return null;
        }
        // Out-of-range positions, including negative ones, give null instead of an index
        // exception.
        if ((position < 0) || (position >= this.delegates.size())) {
            return null;
        }
        final FragmentDelegate fragmentDelegate = delegates.get(position);
        if (fragmentDelegate instanceof TabDelegate) {
            return ((TabDelegate) fragmentDelegate).getTab();
        } else {
            return null;
        }

    }

    public PagerSlidingTabStrip.TabItem getTabById(String id) {
        if (delegates.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (FragmentDelegate delegate : delegates) {
            if (!(delegate instanceof TabDelegate)) {
                continue;
            }
            final TabDelegate td = (TabDelegate) delegate;
            if (td.getTab() == null) {
                continue;
            }
            if (!id.equals(td.getTab().getTag())) {
                continue;
            }

            return td.getTab();
        }
        return null;
    }

    /**
     * Never returns null: a missing tab and a tab without a tag both give an empty string.
     */
    public String getTabIdAt(int position) {
        PagerSlidingTabStrip.TabItem item = getTabItem(position);
        if (item == null || item.getTag() == null) {
            return "";
        }
        return item.getTag();
    }

    /**
     * Returns the list index of the first tab whose tag equals id, or -1 for no match, a null or
     * empty id, or an empty list; getTabById uses the same matching.
     */
    public int getPositionById(String id) {
        if (delegates.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < delegates.size(); ++i) {
            final FragmentDelegate delegate = delegates.get(i);
            if (!(delegate instanceof TabDelegate)) {
                continue;
            }
            final TabDelegate td = (TabDelegate) delegate;
            if (td.getTab() == null) {
                continue;
            }
            if (!id.equals(td.getTab().getTag())) {
                continue;
            }

            return i;
        }
        return -1;
    }

}
