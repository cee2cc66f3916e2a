/*
 * Declares a single inject operation that takes a PhoneLoginV3Activity.
 */
package app.login.phone;

import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity;

public interface PhoneLoginInjector {
    void inject(PhoneLoginV3Activity phoneLoginV3Activity);
}
