package viewtags;

/** Keys of the values the app keeps on views with View.setTag(key, value). */
public final class ViewTagIds {
    /** The coroutine scope of a bridge web view (app.coroutine.viewScope). */
    public static final int VIEW_SCOPE = com.zalberia.xuance.R.id.view_scope;

    private ViewTagIds() {
    }
}
