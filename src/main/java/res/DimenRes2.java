/*
 * Re-exports three dimension ids for the tab strip's text sizes and indicator inset as static
 * ints. The private constructor allows no instances.
 */
package res;

import com.zalberia.xuance.R;

/** Dimensions of PagerSlidingTabStrip. */
public final class DimenRes2 {
    public static final int tabUnselectedTextSize = R.dimen.tab_unselected_text_size;
    public static final int tabSelectedTextSize = R.dimen.tab_selected_text_size;
    public static final int indicatorInset = R.dimen.tab_indicator_inset;

    private DimenRes2() {
    }
}
