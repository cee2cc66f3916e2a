package forbidden;

import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity;

/**
 * The activity component's injection of UserForbiddenActivity.
 */
public interface UserForbiddenActivityComponent {
  void inject(UserForbiddenActivity userForbiddenActivity);
}
