/*
 * Lets a host drive a pager-like view: set and read the current page, swap its PagerAdapter,
 * attach a listener of type L and reach its root view.
 */
package com.soltevel.component.tabhost;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import listener.IndexListener;

public interface TabContainer<L extends IndexListener> {
    public void setCurrentItem(int position, boolean smooth);

    public void setCurrentItem(int position);

    public int getCurrentItem();

    public void setAdapter(PagerAdapter adapter);

    public PagerAdapter getAdapter();

    public void setPageListener(L listener);

    public View getView();
}
