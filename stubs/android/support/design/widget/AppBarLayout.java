// Stand-in for the Android Support Library (com.android.support, not served here), which SmartRefreshLayout 2.1.0 is built against: the AndroidX class under its support name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(
            (com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) (bar, offset) -> listener.onOffsetChanged(this, offset));
    }
}
