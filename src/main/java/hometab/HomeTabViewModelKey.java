/*
 * Supplies the HomeTabViewModel's fully qualified class name as a string key.
 */
package hometab;

public final class HomeTabViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.home.tab.HomeTabViewModel";
  }
}
