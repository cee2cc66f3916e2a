package plugin

import android.app.Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam

/** Opens the 1:1 chat with the user of [param]. */
interface ChatPlugin {
    fun startChat(param: Chat1V1StartParam, activity: Activity)
}
