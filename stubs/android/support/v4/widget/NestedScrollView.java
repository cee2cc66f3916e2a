// Stand-in for the Android Support Library (com.android.support, not served here), which SmartRefreshLayout 2.1.0 is built against: the AndroidX class under its support name.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
