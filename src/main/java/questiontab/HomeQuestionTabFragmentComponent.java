package questiontab;

import com.zalberia.xuance.feature.home.tab.h5tabs.HomeQuestionTabFragment;

/**
 * The fragment component's injection of HomeQuestionTabFragment.
 */
public interface HomeQuestionTabFragmentComponent {
  void inject(HomeQuestionTabFragment homeQuestionTabFragment);
}
