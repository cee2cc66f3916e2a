package hometab;

import com.zalberia.xuance.feature.home.tab.NewHomeTabFragment;

/**
 * The fragment component's injection of NewHomeTabFragment.
 */
public interface NewHomeTabFragmentComponent {
  void inject(NewHomeTabFragment newHomeTabFragment);
}
