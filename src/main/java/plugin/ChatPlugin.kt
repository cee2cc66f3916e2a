package plugin

import android.app.Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam

/**
 * Opens the 1:1 chat page; ChatPluginRegistrar binds it to ChatNavigator in the ServiceLocator.
 */
interface ChatPlugin {
    fun startChat(startParam: Chat1V1StartParam, activity: Activity)
}
