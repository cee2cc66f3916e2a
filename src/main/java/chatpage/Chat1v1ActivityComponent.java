package chatpage;

import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity;

/**
 * The activity component's injection of Chat1v1Activity.
 */
public interface Chat1v1ActivityComponent {
  void inject(Chat1v1Activity chat1v1Activity);
}
