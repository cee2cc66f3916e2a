package res;

import com.zalberia.xuance.R;

/** Layouts of the framework's base activities and tab hosts. */
public final class LayoutIds {
    /** A FrameLayout {@link ViewIds#CONTAINER}. */
    public static final int BASE = R.layout.activity_base;
    /** An ActionBar {@link ViewIds#ACTION_BAR} over {@link ViewIds#CONTAINER}. */
    public static final int TITLE = R.layout.activity_base_title;
    /** A PagerSlidingTabStrip {@link ViewIds#tabStrip} over a CommonViewPager {@link ViewIds#viewPager}. */
    public static final int tabHostLayout = R.layout.fragment_tab_host;
    /** A PagerSlidingTabStrip {@link ViewIds#tabStrip} over a FakePagerContainer {@link ViewIds#viewPager}. */
    public static final int fakeTabHost = R.layout.fragment_fake_tab_host;
    /** A CommonViewPager {@link ViewIds#viewPager}. */
    public static final int fragmentPager = R.layout.fragment_pager;
    /** A ComposeView {@link ViewIds#composeView} (ComposeFragment). */
    public static final int composeFragment = R.layout.fragment_compose;
    /** A RelativeLayout {@link ViewIds#videoView} (IxleTraView). */
    public static final int ixleTraView = R.layout.ixle_tra_view;


    private LayoutIds() {
    }
}
