/*
 * Assigns an AppStatistics component to the appStatistics field of a PhoneLoginV3Activity.
 */
package app.login.phone;

import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity;

import app.binding.AppStatistics;

public final class PhoneLoginActivityHelper {
    public static void setComponent(PhoneLoginV3Activity instance, AppStatistics component) {
        instance.appStatistics = component;
    }
}
