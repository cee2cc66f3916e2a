/*
 * Returns MergeAccountViewModel's fully qualified class name as a fixed string.
 */
package mergeaccount;

public final class MergeAccountViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountViewModel";
  }
}
