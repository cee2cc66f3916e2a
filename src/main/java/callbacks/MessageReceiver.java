package callbacks;

import android.os.Bundle;

/** A tab page that takes messages from its host. */
public interface MessageReceiver {
    void onMessageReceived(Bundle message);
}
