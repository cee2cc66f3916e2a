/*
 * Builds the loading dialog from its params and optional config, then hands it to a queue
 * container or shows it at once. createLoadingDialog assembles the builder. showLoadingDialog
 * wraps it for a coroutine scope and registers a dismiss through onCancellation.
 */
package app.dialog.loading

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle
import app.dialog4.show
import app.monitor.castTo
import app.monitor.onCancellation
import app.pagetag.DialogCallback
import com.zalberia.xuance.R
import com.soltevel.component.dialog.loading.LoadingDialogComponent
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.dialog.queue.DialogPageQueueItemParams
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.queue.DialogPage
import dialog.queue.QueueMode
import kotlinx.coroutines.CoroutineScope

fun FragmentActivity.createLoadingDialog(
    queueContainer: DialogCallback? =null,
    fm: FragmentManager = supportFragmentManager,
    params: LoadingDialogComponentParams,
    block: LoadingDialogConfig.() -> Unit = {},
): PresenterDialogFragment {
    val config = LoadingDialogConfig()
    block(config)

    val builder = DialogBuilder(R.layout.dialog_component_loading)
    builder.fragmentFactory { LoadingDialogComponent() }
    builder.addBlock { LoadingDialogComponentPresenter() }
    builder.setFragmentParams(params)
    // The caller's hook runs after the layout, fragment factory, presenter and params are set, but
    // before the style and the queue argument.
    config.configure?.invoke(builder)
    builder.style(
        if (params.enableCancel) {
            DialogStyle(
                enableDefaultBg = params.enableBg,
                enableClickBgClose = true,
                enableBackPress = true,
            )
        } else {
            DialogStyle(
                enableDefaultBg = params.enableBg,
                enableClickBgClose = false,
                enableBackPress = false,
            )
        }
    )
    // Config values that are left unset fall back to QueueMode.ShowNow and
    // DialogPageQueueLevel.UnDefine.
    builder.setQueuePopArg(
        DialogPageQueueItemParams(
            tag = "loadingDialogComponent",
            mode = config.queueLevel ?: QueueMode.ShowNow,
            level = config.showMode ?: DialogPageQueueLevel.UnDefine
        )
    )
    val fragment = builder.show(fm, "loadingDialogComponent")
    val page = fragment.castTo<DialogPage>()
    // With no queueContainer the page shows immediately; otherwise it is passed to the container's
    // enqueue.
    queueContainer?.enqueue(page) ?: page.showImmediately()
    return fragment
}

fun CoroutineScope.showLoadingDialog(
    queueContainer: DialogCallback? = null,
    fm: FragmentManager? = null,
    activity: FragmentActivity,
    params: LoadingDialogComponentParams,
): PresenterDialogFragment{
    val fragment = activity.createLoadingDialog(
        queueContainer = queueContainer,
        fm = fm ?: activity.supportFragmentManager,
        params = params,
    )
    onCancellation {
        fragment.dismissAllowingStateLoss()
    }
    return fragment
}
