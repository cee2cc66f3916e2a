/*
 * Shows an in-app notification for one IM message inside the given ViewGroup, configured through
 * the showInAppNotification builder block. When shown, it logs a statistics event with the current
 * account uid and the sender uid. On start-chat, it turns the sender's UserInfo2 into a RecoUser
 * and opens a one-to-one chat through ChatPlugin with the passed activity. Its content is a
 * Compose container that renders the sender.
 */
package app.notice

import android.app.Activity
import android.view.ViewGroup
import app.binding.StatisticsExt
import callbacks.ServiceLocator
import plugin.ChatPlugin
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.notice.NotificationComposeContainer
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import account.AccountService
import im.biz.IMBizMessage
import notification.HomeTabSections
import notification.showInAppNotification

object NotificationManager {

    fun showIMNotification(activity: Activity, contentView:ViewGroup, msg: IMBizMessage) {
        showInAppNotification(HomeTabSections.Container(contentView)) {
            onTipsShow {
                // A missing account user or uid, and a null sender uid, are logged as empty
                // strings so the map stays String to String.
                StatisticsExt.onEvent(
                    "chatpage_tips_show",
                    "click",
                    mapOf(
                        "uid" to (ServiceLocator.get(AccountService::class.java).user?.uid ?: ""),
                        "from_uid" to (msg.senderInfo.uid ?: "")
                    )
                )
            }

            onStartChat {
                // Named and positional arguments are mixed, so each bare null must stay in its
                // constructor position, filling fields UserInfo2 cannot supply.
                val user = RecoUser(
                    userId = msg.senderInfo.uid,
                    avatarUrl = msg.senderInfo.avatar,
                    nickName = msg.senderInfo.nickname,
                    null,
                    gender = msg.senderInfo.sex,
                    null,
                    null,
                    null,
                    starName = msg.senderInfo.star,
                    null,
                    mbti = msg.senderInfo.mbti,
                    null, null, null, null, null, null, null, null
                )

                ServiceLocator.get(ChatPlugin::class.java)
                    .startChat(
                        Chat1V1StartParam(user, null),
                        activity
                    )
            }

            val container = NotificationComposeContainer(contentView.context)
            bindContent(container) { view, _ ->
                (view as NotificationComposeContainer).setContent {
                    ImNotificationView(msg.senderInfo)
                }
            }
        }
    }
}
