/*
 * Assigns the value directly to the fragment's activity field; a null value is stored as it is.
 */
package app.welvomex;

import android.app.Activity;

import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment;

public final class WelvoMexHomeHelper {
    public static void setActivity(WelvoMexHomeFragment target, Activity value) {
        target.activity = value;
    }
}
