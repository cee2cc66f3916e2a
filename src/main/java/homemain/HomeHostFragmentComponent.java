package homemain;

import com.zalberia.xuance.feature.home.main.HomeHostFragment;

/**
 * The fragment component's injection of HomeHostFragment.
 */
public interface HomeHostFragmentComponent {
  void inject(HomeHostFragment homeHostFragment);
}
