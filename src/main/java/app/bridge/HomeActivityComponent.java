package app.bridge;

import com.zalberia.xuance.feature.home.main.HomeActivity;

/**
 * The activity component's injection of HomeActivity.
 */
public interface HomeActivityComponent {
  void inject(HomeActivity homeActivity);
}
