package app.ui.color;

import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip;

/** The strip's TabCallback handed to its animated tabs. */
public class StripClickCallback implements PagerSlidingTabStrip.TabCallback {
    private final PagerSlidingTabStrip strip;

    public StripClickCallback(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
}
