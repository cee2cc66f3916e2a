/*
 * Supplies the NewHomeTabViewModel's fully qualified class name as a string key.
 */
package hometab;

public final class NewHomeTabViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel";
  }
}
