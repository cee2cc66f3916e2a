/*
 * Presenter for the notification prompt sheet. It styles the confirm button, then sends confirm
 * and cancel taps to onResult before dismissing the sheet. onResult, fragment and activity are
 * lateinit, so they must be assigned before a button is tapped, or the access throws.
 */
package home.notification

import android.view.View
import app.core.ResourceHelper
import app.home.ColorTokens
import app.home.IdResources
import app.monitor.dpToPx
import app.monitor.launchOnMain
import app.monitor.setDuplicateClickListener
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.widget.misc.text.GradientTextView
import drawable.ShapeBuilder
import permissions.PermissionGroup
import permissions.PermissionRequester
import pressfeedback.applyPressScale
import presenter.Presenter

/**
 * 通知权限引导弹窗（Presenter）
 */
internal class ReqNotificationPopup : Presenter() {
    /** 透传的回调，结果通过它返回给上游 */
    lateinit var onResult: (Boolean) -> Unit
    lateinit var fragment: QueueDialogComponent
    lateinit var activity: BaseActivity

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // configure button background
        val graBtn = view.findViewById<View>(IdResources.pop_notification_confirm)
        graBtn.background = ShapeBuilder.shape {
            // A 100dp radius gives pill-shaped ends to any button up to 200dp tall.
            cornerRadius = 100f.dpToPx()
            solidColor = ResourceHelper.getColor(ColorTokens.notification_confirm_bg)
        }

        // text gradient
        val textView = graBtn.findViewById<View>(IdResources.notification_confirm_txt) as GradientTextView
        // All four stops read the same color token, so the text shows a single color across its
        // width.
        textView.setGradientColors(
            listOf(
                0.0f to ResourceHelper.getColor(ColorTokens.notification_confirm_text),
                0.33f to ResourceHelper.getColor(ColorTokens.notification_confirm_text),
                0.66f to ResourceHelper.getColor(ColorTokens.notification_confirm_text),
                1.0f to ResourceHelper.getColor(ColorTokens.notification_confirm_text),
            )
        )

        // 立即申请
        graBtn.applyPressScale(false)
        graBtn.setDuplicateClickListener {
            launchOnMain {
                // The request result goes through onResult first, and the sheet is dismissed only
                // afterwards.
                val result = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Notification)
                onResult.invoke(result.granted)
                // dismissAllowingStateLoss lets the dismiss go through even if the activity state
                // was saved while the system permission dialog was showing.
                fragment.dismissAllowingStateLoss()
            }
        }

        // cancel
        val cancelView = view.findViewById<View>(IdResources.pop_notification_cancel)
        cancelView.setDuplicateClickListener {
            // Cancel reports a refusal, the same way a swipe-away does, and then closes the sheet.
            onResult.invoke(false)
            fragment.dismissAllowingStateLoss()
        }
    }
}
