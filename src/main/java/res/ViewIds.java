package res;

import com.zalberia.xuance.R;

/** View ids inside {@link LayoutIds}' layouts. */
public final class ViewIds {
    public static final int CONTAINER = R.id.base_container;
    public static final int ACTION_BAR = R.id.base_action_bar;
    public static final int tabStrip = R.id.tab_strip;
    public static final int viewPager = R.id.view_pager;
    public static final int composeView = R.id.compose_view;
    /** The gift alpha-video container of IxleTraView. */
    public static final int videoView = R.id.video_view;

    private ViewIds() {
    }
}
