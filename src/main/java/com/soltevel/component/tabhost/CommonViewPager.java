/*
 * A ViewPager whose swipe handling can be switched off, and whose one-argument page jumps follow a
 * stored smooth-scroll flag.
 */
package com.soltevel.component.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager，可禁止滑动切换
 */

public class CommonViewPager extends ViewPager {
    //是否可以滚动
    public boolean canScroll = true;
    public boolean smoothScroll = true;//是否可以平滑滚动

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    /**
     * With canScroll false, no gesture is intercepted. An exception thrown by ViewPager here is
     * swallowed and reported as not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return canScroll && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    //交给父布局处理Touch
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false, either while canScroll is off or after an exception, tells the parent
        // that the touch was not consumed.
        try {
            return canScroll && super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置是否可以滚动
     *
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Only this overload reads smoothScroll. Neither canScroll nor this flag affects
     * setCurrentItem(item, smooth), so code can still change pages directly.
     */
    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, smoothScroll);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }
}
