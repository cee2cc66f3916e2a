/*
 * A tab host that inflates the fakeTabHost layout, builds a new TabPagerAdapter over its child
 * fragment manager, and returns to the first tab after every data-set change.
 */
package com.soltevel.component.tabhost.fake;

import app.ui.pager.TabPagerAdapter;

import com.soltevel.component.tabhost.TabHostFragment;

import res.LayoutIds;

public abstract class FakeTabHostFragment extends TabHostFragment {
    @Override
    public int getLayoutResId() {
        return LayoutIds.fakeTabHost;
    }

    @Override
    public void notifyDataSetChange() {
        super.notifyDataSetChange();
        tabPager.setCurrentItem(0);
    }

    @Override
    public TabPagerAdapter getPagerAdapter() {
        return new TabPagerAdapter(getContext(), getChildFragmentManager());
    }
}
