/*
 * A click listener for one tab. It holds the strip's interceptor, the tab's position and the two
 * selection listeners given at construction. On each click it passes them, along with the clicked
 * view, to PagerSlidingTabStrip.TabItem.dispatchTabClick. None of these is ever reassigned, so
 * each listener instance always reports the same position.
 */
package app.ui.color;

import android.view.View;

import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip;

/** A plain tab's click: hands the tab's position on through TabItem.dispatchTabClick. */
public class TabClickListener implements View.OnClickListener {
    private final PagerSlidingTabStrip.TabInterceptor interceptor;
    private final int position;
    private final PagerSlidingTabStrip.OnTabSelectListener clickListener;
    private final PagerSlidingTabStrip.PageSelectListener pageSelectedListener;

    public TabClickListener(PagerSlidingTabStrip.TabInterceptor interceptor, int position,
                            PagerSlidingTabStrip.OnTabSelectListener clickListener,
                            PagerSlidingTabStrip.PageSelectListener pageSelectedListener) {
        this.interceptor = interceptor;
        this.position = position;
        this.clickListener = clickListener;
        this.pageSelectedListener = pageSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // All routing after the click is decided inside dispatchTabClick.
        PagerSlidingTabStrip.TabItem.dispatchTabClick(interceptor, position, clickListener, pageSelectedListener, v);
    }
}
