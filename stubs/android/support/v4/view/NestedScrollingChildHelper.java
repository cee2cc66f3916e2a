// Stand-in for the Android Support Library (com.android.support, not served here), which SmartRefreshLayout 2.1.0 is built against: the AndroidX class under its support name.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
