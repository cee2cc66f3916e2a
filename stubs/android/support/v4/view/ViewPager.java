// Stand-in for the Android Support Library (com.android.support, not served here), which SmartRefreshLayout 2.1.0 is built against: the AndroidX class under its support name.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
