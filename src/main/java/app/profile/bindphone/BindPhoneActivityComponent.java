package app.profile.bindphone;

import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneActivity;

/**
 * The activity component's injection of BindPhoneActivity.
 */
public interface BindPhoneActivityComponent {
  void inject(BindPhoneActivity bindPhoneActivity);
}
