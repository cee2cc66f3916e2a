/*
 * A horizontal scroll view that keeps two public flags: touching, true while a finger is down, and
 * flinging, true from a fling until the scroll settles. Touch down sets touching in both the
 * intercept and touch handlers, up or cancel clears it and schedules onScrollSettled 50 ms later,
 * and onScrollChanged clears flinging only while no finger is down.
 */
package com.soltevel.component.tabhost.tabsctrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    public interface ScrollViewListener {

    }

    public boolean flinging;

    public boolean touching;

    private void onScrollSettled() {

    }

    public HorizontalScrollViewWithListener(Context context) {
        super(context);
    }


    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        flinging = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Set here too because a child view may consume ACTION_DOWN, in which case onTouchEvent
        // never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // A fling counts as finished once the scroll barely moves or hits an edge.
        if (!touching && flinging && (Math.abs(x - oldX) < 2 || x >= getMeasuredWidth() || x == 0)) {
            // Example: finger lifted, fling running, x moves from 120 to 121: the step of 1 is
            // under 2, so flinging ends; reaching x = 0 ends it as well.
            flinging = false;
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                postDelayed(() -> onScrollSettled(), 50);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
