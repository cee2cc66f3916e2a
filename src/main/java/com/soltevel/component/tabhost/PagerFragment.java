/*
 * An abstract fragment that shows the pages from getFragmentDelegates through a TabFragmentAdapter
 * inside a TabContainer, and keeps the adapter's per-page selected state in step with the visible
 * page. onInflated must run before most methods, because it creates the container and the adapter,
 * registers the listeners and chooses the first page. Page-selection callbacks end in
 * disPatchFocus, which tracks the current and last indices. The current index is saved under
 * LAST_SELECTED_ITEM_POS and restored on state restore. Focus is set on resume and cleared on
 * pause only when the parent is not another PagerFragment.
 */
package com.soltevel.component.tabhost;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.soltevel.component.fragment.BaseFragment;
import com.soltevel.component.tabhost.container.FakePagerContainer;

import java.util.List;

import listener.IndexListener;
import listener.OnPageChangeListener;

import viewpager.listener.PageChangeDispatcher;

import logging.LogManager;
import logging.Logger;

import res.LayoutIds;
import res.ViewIds;

/**
 * ViewPager+Fragments fragment
 */
public abstract class PagerFragment extends BaseFragment {
    /**
     * Assigned only in onInflated. appendFragment, clearCachedFragment, both notify methods,
     * selectTab and setTabArgs dereference it without a check, so they must not run earlier.
     */
    protected TabFragmentAdapter pagerAdapter;
    /**
     * Either a PageChangeDispatcher that wraps a CommonViewPager, or some other TabContainer.
     * Every ViewPager-specific method below acts only in the dispatcher case; otherwise it does
     * nothing or returns a default.
     */
    protected TabContainer tabPager;
    /**
     * Both indices hold -1 until a page is chosen. After that, disPatchFocus keeps them up to
     * date.
     */
    protected int currentFragmentIndex = -1;//当前fragment的索引
    protected int lastFragmentIndex = -1;
    /**
     * The same key is read from the fragment arguments in onInflated and
     * notifyDataSetChangeByInitIndex, and from the saved state in onViewStateRestored.
     */
    private static final String LAST_SELECTED_ITEM_POS = "last_selected_item_pos";

    /**
     * Cleared when onInflated loads pages, so the resume right after it does not set focus.
     * onResume sets it back to true every time.
     */
    private boolean needResponseResumeFocus = true; //是否在Resume 生命周期 唤醒焦点
    /**
     * Cleared when onInflated loads pages, so the first focus dispatch passes false to
     * setItemSelected. disPatchFocus sets it back to true after each call.
     */
    private boolean needTransferFocus = true; //是否传递焦点关系

    /**
     * 添加页面切换监听
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null)
            return;

        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().addOnPageChangeListener(listener);
        }
    }

    /**
     * 添加Fragment
     */
    public void appendFragment(List<? extends FragmentDelegate> fragmentList) {
        // Like every path that loads delegates, this one passes the list through
        // processFragmentDelegate first.
        pagerAdapter.setDelegates(processFragmentDelegate(fragmentList));
    }

    /**
     * 清除已经缓存的Fragment列表
     */
    public void clearCachedFragment() {
        pagerAdapter.clearFragments();
    }

    /**
     * 获取当前显示的Fragment
     */
    public Fragment getCurrentFragment() {
        // Before onInflated the adapter is null, so this returns null.
        return getFragment(getCurrentItem());
    }

    public int getCurrentFragmentIndex() {
        return currentFragmentIndex;
    }

    /**
     * 获取当前索引
     */
    public int getCurrentItem() {
        // Before the container exists, this falls back to getInitIndex, which is 0 unless a
        // subclass overrides it.
        return tabPager != null ? tabPager.getCurrentItem() : getInitIndex();
    }

    /**
     * 获取指定位置的Fragment
     */
    public Fragment getFragment(int position) {
        if (pagerAdapter != null) {
            return pagerAdapter.getActiveFragment(position);
        }
        return null;
    }

    /**
     * 初始化选中索引
     */
    public int getInitIndex() {
        // Override this to choose the starting tab. onInflated, notifyDataSetChangeByInitIndex,
        // isDefaultFragment and getCurrentItem all read it.
        return 0;
    }

    /**
     * 获取之前的位置
     *
     */
    public int getLastFragmentIndex() {
        return lastFragmentIndex;
    }

    /**
     * 自定义PageView
     *
     */
    @Override
    public int getLayoutResId() {
        return LayoutIds.fragmentPager;

    }

    /**
     * 是否缓存数据
     *
     */
    public boolean getNeedSaveState() {
        return true;
    }

    /**
     * Returns the number of pages that will be retained to either side of the
     * current page in the view hierarchy in an idle state.
     *
     */
    public int getOffScreenPageLimit() {
        if (tabPager instanceof PageChangeDispatcher) {
            return ((PageChangeDispatcher) tabPager).getViewPager().getOffscreenPageLimit();
        }
        return 0;
    }

    /**
     * 获取Adapter
     *
     */
    public TabFragmentAdapter getPagerAdapter() {
        // Each call creates a new adapter. onInflated calls it once and stores the result, so
        // later code should use the pagerAdapter field rather than call this again.
        return new TabFragmentAdapter(getActivity(), getChildFragmentManager());
    }

    /**
     * 自定义TabPager
     *
     */
    public TabContainer getTabPager() {
        // A non-null result skips the layout lookup in onInflated. onInflated calls this twice and
        // keeps the second result.
        return null;
    }

    /**
     * 自定义切换动画时间
     *
     */
    public boolean getUseSmoothScroller() {
        // When true and the container is a PageChangeDispatcher, onInflated installs
        // ViewPagerScroll's scroller on the pager.
        return false;
    }

    /**
     * ViewPager是否可以滚动切换布局
     *
     */
    public boolean getViewPagerScrollAble() {
        // Applied once, at the end of onInflated, through setCanScroll.
        return true;
    }

    /**
     * 是否可以滚动
     *
     */
    public boolean isCanScroll() {
        if (tabPager instanceof PageChangeDispatcher) {
            return ((PageChangeDispatcher) tabPager).getViewPager().isCanScroll();
        }
        return false;
    }

    /**
     * 是否为默认的Fragment
     *
     */
    public boolean isDefaultFragment(Fragment fragment) {
        // Compares by identity with the fragment at the starting index, so it only matches that
        // exact instance.
        return pagerAdapter.getActiveFragment(getInitIndex()) == fragment;
    }

    /**
     * 是否平滑滚动
     *
     */
    public boolean isSmoothScroll() {
        if (tabPager instanceof PageChangeDispatcher) {
            return ((PageChangeDispatcher) tabPager).getViewPager().isSmoothScroll();
        }
        return false;
    }

    /**
     * 通知数据更新
     */
    public void notifyDataSetChange() {
        // Child views are removed only in the dispatcher case. After that the delegates are
        // replaced, with no explicit notifyDataSetChanged call here.
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().removeAllViews();
        }
        pagerAdapter.replaceDelegates(processFragmentDelegate(getFragmentDelegates()));
    }

    /**
     * 通知数据更新
     */
    public void notifyDataSetChangeByInitIndex() {
        pagerAdapter.replaceDelegates(processFragmentDelegate(getFragmentDelegates()));
        pagerAdapter.notifyDataSetChanged();
        // Both indices are reset before the jump. As a result the focus dispatch for the starting
        // page sees no change, and it only selects that page.
        lastFragmentIndex = currentFragmentIndex = getInitIndex();

        // A position stored in the arguments overrides the starting index and is applied without
        // animation.
        if (getArguments() != null && getArguments().containsKey(LAST_SELECTED_ITEM_POS)) {
            tabPager.setCurrentItem(getArguments().getInt(LAST_SELECTED_ITEM_POS), false);
        } else {
            tabPager.setCurrentItem(currentFragmentIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @CallSuper
    @Override
    public void onInflated(@NonNull View rootView, Bundle savedInstanceState) {
        LogManager.logger.log("PagerFragment", this + " onInflated ");
        // Only when no custom container is given is the view with ViewIds.viewPager used. It must
        // be a CommonViewPager or a TabContainer, because anything else fails the cast below.
        if (getTabPager() != null) {
            tabPager = getTabPager();
        } else {
            View pagerView = rootView.findViewById(ViewIds.viewPager);
            if (pagerView instanceof CommonViewPager) {
                tabPager = new PageChangeDispatcher((CommonViewPager) pagerView);
            } else {
                tabPager = (TabContainer) pagerView;
            }
        }
        // The adapter is attached to the container before it receives delegates. When the list is
        // null or empty, it is never given any.
        pagerAdapter = getPagerAdapter();
        List<? extends FragmentDelegate> fragments = processFragmentDelegate(getFragmentDelegates());
        tabPager.setAdapter(pagerAdapter);
        // Each kind of container gets two listeners, one that updates focus and one that calls the
        // onPageSelected hook. The fake container's focus listener calls disPatchFocus directly,
        // while the dispatcher's posts it.
        if (tabPager instanceof FakePagerContainer) {
            tabPager.setPageListener(fakePageListener);
            tabPager.setPageListener(fakePageListenerSelected);
        } else if (tabPager instanceof PageChangeDispatcher) {
            tabPager.setPageListener(pageListener);
            tabPager.setPageListener(pageListenerSelected);
        }

        if (getUseSmoothScroller() && tabPager instanceof PageChangeDispatcher) {
            ViewPagerScroll.installScroller(getActivity(), (ViewPager) tabPager.getView());
        }

        if (fragments != null && !fragments.isEmpty()) {
            pagerAdapter.replaceDelegates(fragments);

            // These flags are cleared only when pages exist. With no pages, the first resume still
            // sets focus.
            needResponseResumeFocus = false;
            needTransferFocus = false;

            // In this branch currentFragmentIndex stays -1, so the first disPatchFocus records -1
            // as the last index.
            if (getArguments() != null && getArguments().containsKey(LAST_SELECTED_ITEM_POS)) {
                tabPager.setCurrentItem(getArguments().getInt(LAST_SELECTED_ITEM_POS), false);
            } else {
                int index = getInitIndex();
                // The index is set before the jump, so the later dispatch for it finds no change
                // and only selects it.
                currentFragmentIndex = index;
                tabPager.setCurrentItem(index);
            }
            // ViewPager does not report selecting the page it already shows, so page 0 (the initial
            // or the saved one) is announced by hand once the view has run its queued work, and
            // only if it is still current.
            tabPager.getView().post(()->{
                // A FakePagerContainer gets no manual announcement, because this runs only in the
                // dispatcher case.
                if (tabPager instanceof PageChangeDispatcher && tabPager.getCurrentItem() == 0) {
                    pageListener.onPageSelected(0); //默认设置0 选中焦点 第一次
                    pageListenerSelected.onPageSelected(0); //默认设置0 选中焦点 第一次
                }
            });
        }
        // This runs even when no pages were loaded.
        setCanScroll(getViewPagerScrollAble());
    }

    /**
     * =========================================ViewPager============================================
     */
    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state goes to the overridable hook, and by default from there to the
            // adapter.
            PagerFragment.this.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The call is posted to the container's view, so disPatchFocus runs later from the
            // view's queue rather than inside the listener callback.
            tabPager.getView().post(() -> {
                disPatchFocus(position);
            });
        }
    };

    /**
     * Example: with current 1 and position 3, the method sets last to 1, deselects 1, selects 3,
     * and sets current to 3. When the position equals current, it only reselects. Since
     * needTransferFocus is reset afterwards, only the first dispatch after loading can pass false.
     */
    private void disPatchFocus(int position) {
        if (pagerAdapter != null) {
            if (currentFragmentIndex != position) {
                lastFragmentIndex = currentFragmentIndex;
                pagerAdapter.setItemSelected(lastFragmentIndex, false, needTransferFocus);
            }
            pagerAdapter.setItemSelected(position, true, needTransferFocus);
            currentFragmentIndex = position;
        }
        needTransferFocus = true;
    }

    /**
     * ViewPager 滚动状态修改
     *
     */
    public void onPageScrollStateChanged(int state) {
        // Because focus dispatch is posted, currentFragmentIndex may still hold the previous page
        // at this point.
        pagerAdapter.onPageChanged(state, currentFragmentIndex);
    }

    /**
     * 即将选中到第index个布局
     *
     */
    @CallSuper
    public void onPageSelected(int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
        //清楚当前Fragment 焦点
        if (!(getParentFragment() instanceof PagerFragment)) {
            // Only a top-level PagerFragment clears its page's selection here. A nested one leaves
            // that to its own handling.
            setCurrentFragmentFocus(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(getParentFragment() instanceof PagerFragment)) { //如果父类里面并不一个Pager Fragment.  这就设置自己的焦点关系吧
            if (needResponseResumeFocus) {
                // Skipped once right after onInflated loads pages, because the first dispatch
                // already selects the page.
                setCurrentFragmentFocus(true);
            }
        }
        needResponseResumeFocus = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before the container exists, this saves the starting index.
        outState.putInt(LAST_SELECTED_ITEM_POS, getCurrentItem());
        LogManager.logger.log("PagerFragment", this + " onSaveInstanceState ");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger logger = LogManager.logger;
        logger.log("PagerFragment", this + " onViewStateRestored ");
        if (savedInstanceState != null) {
            // A missing key gives -1, so restoring is skipped. Otherwise the whole saved bundle is
            // handed to that tab as its args by selectTab.
            int position = savedInstanceState.getInt(LAST_SELECTED_ITEM_POS, -1);
            if (position != -1) {
                logger.log("PagerFragment", this + "select Tab " + position);
                selectTab(position, savedInstanceState);
            }
        }
    }

    /**
     * Pager布局处理, 根据需要处理Pager布局
     *
     */
    public List<? extends FragmentDelegate> processFragmentDelegate(List<? extends FragmentDelegate> fragments) {
        // Returns the list unchanged by default. Subclasses can filter or reorder pages here
        // before any adapter sees them.
        return fragments;
    }

    /**
     * 移除页面切换监听
     */
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null)
            return;
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().removeOnPageChangeListener(listener);
        }
    }

    /**
     * 选中指定Tab 将args中数据传递给相应的Fragment
     */
    public void selectTab(int pos, Bundle bundle) {
        // The args are set before the jump, so the delegate already has them when its page is
        // shown.
        pagerAdapter.setDelegateArgs(pos, bundle);
        tabPager.setCurrentItem(pos, false);
    }

    /**
     * 直接切换到指定Tab（无平滑滚动）
     *
     */
    public void selectTabWithoutNotify(int pos) {
        // Unlike selectTab, this leaves the delegate args unchanged.
        tabPager.setCurrentItem(pos, false);
    }

    /**
     * 设置是否可以滚动
     *
     */
    public void setCanScroll(boolean canScroll) {
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().setCanScroll(canScroll);
        }
    }

    /**
     * 设置当前selector状态
     */
    public void setCurrentFragmentFocus(boolean hasFocus) {
        if (pagerAdapter != null) {
            // Unlike the first dispatch after loading, this always passes true to setItemSelected.
            pagerAdapter.setItemSelected(getCurrentItem(), hasFocus, true);
        }
    }

    /**
     * 设置需要显示的Fragment
     */
    public void setFragments(List<? extends FragmentDelegate> fragmentList) {
        // Same steps as notifyDataSetChange, but with the given list instead of
        // getFragmentDelegates.
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().removeAllViews();
        }
        pagerAdapter.replaceDelegates(processFragmentDelegate(fragmentList));
    }

    /**
     * Set the number of pages that should be retained to either side of the
     * current page in the view hierarchy in an idle state.
     *
     */
    public void setOffScreenPageLimit(int offScreenPageLimit) {
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().setOffscreenPageLimit(offScreenPageLimit);
        }
    }

    /**
     * 设置是否平滑滚动
     *
     */
    public void setSmoothScroll(boolean smoothScroll) {
        if (tabPager instanceof PageChangeDispatcher) {
            ((PageChangeDispatcher) tabPager).getViewPager().setSmoothScroll(smoothScroll);
        }
    }

    /**
     * 设置Tab参数（不触发切换Tab）
     *
     */
    public void setTabArgs(int pos, Bundle args) {
        pagerAdapter.setDelegateArgs(pos, args);
    }

    /**
     * The fake container's listeners act at once, without the post the dispatcher path uses.
     */
    private IndexListener fakePageListener = position -> {
        disPatchFocus(position);
    };
    private IndexListener fakePageListenerSelected = position -> {
        onPageSelected(position);
    };

    /**
     * This second dispatcher listener only forwards the selection to the overridable
     * onPageSelected hook. Focus handling stays in pageListener.
     */
    private OnPageChangeListener pageListenerSelected = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            PagerFragment.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Read by onInflated and both notify methods. A null or empty list at inflation leaves the
     * pager with no pages and no selection.
     */
    public abstract List<? extends FragmentDelegate> getFragmentDelegates();

}
