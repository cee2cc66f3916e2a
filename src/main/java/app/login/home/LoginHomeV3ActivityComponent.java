package app.login.home;

import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity;

/**
 * The activity component's injection of LoginHomeV3Activity.
 */
public interface LoginHomeV3ActivityComponent {
  void inject(LoginHomeV3Activity loginHomeV3Activity);
}
