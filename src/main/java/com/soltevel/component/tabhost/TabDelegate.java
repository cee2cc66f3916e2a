/*
 * A fragment delegate that also carries the tab item shown for it; TabAdapter's position and tag
 * lookups only see delegates of this type.
 */
package com.soltevel.component.tabhost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip;

public class TabDelegate extends FragmentDelegate {
    public final PagerSlidingTabStrip.TabItem tab;

    public TabDelegate(PagerSlidingTabStrip.TabItem tab, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        super(fragmentClass, arguments);
        this.tab = tab;
    }

    public PagerSlidingTabStrip.TabItem getTab() {
        return this.tab;
    }
}
