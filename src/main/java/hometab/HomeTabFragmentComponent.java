package hometab;

import com.zalberia.xuance.feature.home.tab.HomeTabFragment;

/**
 * The fragment component's injection of HomeTabFragment.
 */
public interface HomeTabFragmentComponent {
  void inject(HomeTabFragment homeTabFragment);
}
