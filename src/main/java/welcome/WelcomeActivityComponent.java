package welcome;

import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity;

/**
 * The activity component's injection of WelcomeActivity.
 */
public interface WelcomeActivityComponent {
  void inject(WelcomeActivity welcomeActivity);
}
