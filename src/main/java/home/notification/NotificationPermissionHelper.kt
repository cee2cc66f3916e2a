/*
 * Decides when to ask for notification permission and shows the bottom-sheet prompt that asks for
 * it. requestWithThrottle first checks the current grant, then compares now with the stored time
 * the sheet last closed, and opens the sheet only after 24 hours. showPermissionPopup builds the
 * queued sheet, registers onResult for the sheet's content, and stores the close time that the
 * throttle reads next.
 */
package home.notification

import androidx.fragment.app.FragmentActivity
import app.dialog3.showSlideBottomComponent
import app.dialog4.DialogStyle
import app.home.HomeConfig
import app.home.HomeUtils
import app.home.LayoutResources
import app.pagetag.DialogCallback
import dialog.queue.QueueMode
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent
import dialogconfig.DialogCloseListener
import listener.SelfListener
import permissions.PermissionGroup
import permissions.PermissionRequester
import java.util.concurrent.TimeUnit
import presenter.Presenter

/**
 * 通知权限请求帮助类
 * 限制每天只请求一次（24h）
 */
internal object NotificationPermissionHelper {

    /**
     * 限制每天请求一次的核心方法
     * @param activity 页面上下文，用于申请权限、弹窗
     * @param onResult 权限结果回调：true=授予，false=拒绝
     */
    fun requestWithThrottle(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        // When permission is already granted, this returns without opening anything and without
        // calling onResult.
        if(PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Notification)) {
            HomeUtils.logHomeMessage("has notification permission, do not req")
            return
        }
        // 1. 获取上次弹窗时间
        val lastShowTime = HomeConfig.lastShowReqNotificationPop
        val currentTime = System.currentTimeMillis()
        // 2. 判断是否超过 24小时（86400000 毫秒）
        val need = currentTime - lastShowTime >= TimeUnit.HOURS.toMillis(24)
        HomeUtils.logHomeMessage("notification permission last:$lastShowTime, showPop:$need")
        if(need) {
            showPermissionPopup(activity) { result ->
                onResult(result)
                HomeUtils.logHomeMessage("req notification permission last:$lastShowTime, granted:$result")
            }
        }
    }

    /**
     * 展示通知权限引导弹窗
     * 已有权限时直接回调 true；弹窗关闭时记录弹窗时间
     */
    fun showPermissionPopup(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        // Unlike requestWithThrottle, a permission that is already granted still reports true to
        // the caller here.
        if(PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Notification)) {
            onResult(true)
            return
        }
        activity.showSlideBottomComponent(
            callback = activity as? DialogCallback,
            fragmentManager = activity.supportFragmentManager,
            tag = "HomeNotificationReqPop",
            layoutId = LayoutResources.pop_home_notification_req,
        ) {
            showMode = QueueMode.ReplaceOld
            configBlock = {
                style(DialogStyle(enableDefaultBg = true, enableClickBgClose = true))
                // A swipe or a tap outside that hides the sheet counts as a refusal.
                fragmentFactory { SlideBottomComponent().apply { selfListener = SelfListener { onResult(false) } } }
                addBlock(PopupFactory)
                onBind { _, injector -> injector.put("feature:home:NotificationReqListener", onResult) }
                listener(object : DialogCloseListener() {
                    override fun onClose() {
                        // The throttle window starts when the sheet closes, whatever the answer
                        // was, not when it opens.
                        HomeConfig.lastShowReqNotificationPop = System.currentTimeMillis()
                    }
                })
            }
        }
    }

    /**
     * Supplies a new ReqNotificationPopup presenter each time the sheet content is built.
     */
    private object PopupFactory : () -> Presenter {
        override fun invoke(): Presenter = ReqNotificationPopup()
    }
}
