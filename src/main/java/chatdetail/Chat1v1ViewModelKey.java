/*
 * Returns Chat1v1ViewModel's fully qualified class name as a string key.
 */
package chatdetail;

public final class Chat1v1ViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.chat.detail.Chat1v1ViewModel";
  }
}
