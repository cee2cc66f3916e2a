package app.phoneauth.ui;

import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity;

/**
 * The activity component's injection of PhoneAuthCodeActivity.
 */
public interface PhoneAuthCodeActivityComponent {
  void inject(PhoneAuthCodeActivity phoneAuthCodeActivity);
}
