package notification

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zalberia.xuance.R

/** Where an in-app banner is shown: [Container] puts it at the top of a page's own view group. */
object HomeTabSections {
    sealed class Style(val container: ViewGroup)
    class Container(container: ViewGroup) : Style(container)
}

/** The banner's root layout: an [com.soltevel.inapp_notification.InAppNotificationRoot]. */
object NotificationLayout {
    val root: Int = R.layout.in_app_notification
}

/** The view group of [NotificationLayout.root] that holds the banner's content. */
object HomeTabState {
    val containerId: Int = R.id.in_app_notification_container
}

/** Drags on the banner: an upward drag offset, and its release with the banner's height and the fling speed. */
interface InAppNotificationListener {
    fun onStartDrag()
    fun onDrag(offset: Int)
    fun onRelease(offset: Int, height: Int, velocity: Float)
}

/** What a banner shows and how it reacts: filled by the [showInAppNotification] block. */
class InAppNotificationBuilder {
    var view: View? = null
    @LayoutRes var layoutId: Int = 0
    var dismissDelay: Long = 3000L
    var dismissOnTap: Boolean = true
    private var shown: () -> Unit = {}
    private var tapped: () -> Unit = {}
    private var binder: (View, Any?) -> Unit = { _, _ -> }

    val exitDelay: Long get() = dismissDelay
    val customView: View? get() = view
    val contentLayoutRes: Int get() = layoutId

    /** Runs when the banner has come in. */
    fun onTipsShow(block: () -> Unit) { shown = block }

    /** Runs on a tap on the banner. */
    fun onStartChat(block: () -> Unit) { tapped = block }

    /** Shows [content] and binds it once it is in the banner. */
    fun bindContent(content: View, block: (View, Any?) -> Unit) {
        view = content
        binder = block
    }

    fun binder(view: View, data: Any?) = binder.invoke(view, data)
    fun applyContent(view: View, data: Any?) = binder.invoke(view, data)
    fun onShown(view: View) = shown()
    fun onTap() = tapped()
    fun onExit() {}
    fun onSwipeDismissed() {}
}

/** Shows an in-app banner in [style]'s place, built by [block]. */
fun showInAppNotification(style: HomeTabSections.Style, block: InAppNotificationBuilder.() -> Unit) {
    InAppNotificationView(InAppNotificationBuilder().apply(block)).show(style)
}
