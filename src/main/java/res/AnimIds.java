package res;

import com.zalberia.xuance.R;

/** Activity transitions chosen by the page's marker annotation (see BaseCompatActivity). */
public final class AnimIds {
    /** Stays in place for the length of the other page's animation. */
    public static final int NONE = R.anim.anim_none;
    public static final int SERVICE_ENTER = R.anim.slide_in_bottom;
    public static final int SERVICE_EXIT = R.anim.slide_out_bottom;
    public static final int ENTRY_ENTER = android.R.anim.fade_in;
    public static final int ENTRY_EXIT = android.R.anim.fade_out;
    public static final int COMPONENT_ENTER = R.anim.slide_in_right;
    public static final int COMPONENT_EXIT = R.anim.slide_out_right;
    public static final int DEFAULT_ENTER = R.anim.slide_in_right;
    public static final int DEFAULT_EXIT = R.anim.slide_out_right;

    private AnimIds() {
    }
}
