package res;

import com.zalberia.xuance.R;

/** Colours of PagerSlidingTabStrip. */
public final class ColorRes2 {
    /** The red dot on a tab. */
    public static final int dotColor = R.color.tab_dot_color;

    private ColorRes2() {
    }
}
