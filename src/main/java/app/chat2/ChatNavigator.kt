/*
 * Implements ChatPlugin by passing the start parameter and calling activity straight on to
 * Chat1v1Activity.start.
 */
package app.chat2

import android.app.Activity
import plugin.ChatPlugin
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam

internal class ChatNavigator : ChatPlugin {
    override fun startChat(startParam: Chat1V1StartParam, activity: Activity) {
        Chat1v1Activity.start(startParam, activity)
    }
}
