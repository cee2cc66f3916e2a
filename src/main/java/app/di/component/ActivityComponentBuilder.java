/*
 * Chained builder: pass the Activity to activity(), then call build().
 */
package app.di.component;

import android.app.Activity;

public interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(Activity activity);

    pg.a_2 build();
}
