package app.notice

import android.app.Activity
import android.view.ViewGroup
import app.home.tabs2.TabContainerLoader
import im.biz.IMBizMessage

/**
 * 在页面上展示收到的消息通知
 */
class NoticeRenderer : TabContainerLoader {
    override fun attach(activity: Activity, view: ViewGroup, msg: IMBizMessage) {
        // Every attach goes straight to the shared NotificationManager.
        NotificationManager.showIMNotification(activity, view, msg)
    }
}
