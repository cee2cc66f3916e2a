package mergeaccount;

import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountActivity;

/**
 * The activity component's injection of MergeAccountActivity.
 */
public interface MergeAccountActivityComponent {
  void inject(MergeAccountActivity mergeAccountActivity);
}
