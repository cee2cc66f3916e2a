/*
 * Dialog fragment that joins a dialog queue, taking its tag, mode and level from fragment
 * arguments and publishing its visibility through a shared flow. showAllowingStateLoss only
 * records the manager and tag, and showImmediately does the real showing later. The state moves
 * from None to PendingVisible, to Visible at onStart, and to Gone on dismiss.
 */
package com.soltevel.component.dialog.queue

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.soltevel.mvp.dialog.PresenterSimpleDialogFragment
import widget.dialog.LoadingDialogRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import app.monitor.createSharedFlow
import app.monitor.getParcelableCompat
import app.monitor.lazyNone
import dialog.queue.DialogPage
import dialog.queue.QueueMode
import dialog.queue.VisibleState

open class QueueDialogComponent: PresenterSimpleDialogFragment(),DialogPage {

    private val queueParams: DialogPageQueueItemParams? by lazyNone {
        arguments?.getParcelableCompat("keyFragmentQueuePopArg", DialogPageQueueItemParams::class.java)
    }

    /**
     * Without queue arguments the getters fall back to an empty tag, ShowNow and UnDefine.
     */
    override val queueTag: String
        get() = queueParams?.tag ?: ""
    override val mode: QueueMode
        get() = queueParams?.mode ?: QueueMode.ShowNow
    override val level: DialogPageQueueLevel
        get() = queueParams?.level ?: DialogPageQueueLevel.UnDefine

    override val visibleState: Flow<VisibleState>
        get() = internalVisibleState.asSharedFlow()
    override val currentVisibleState: VisibleState
        get() = internalVisibleState.replayCache.last()

    override fun dismissSelf(source: String) {
        LoadingDialogRegistry.config.logMessage { "dismiss self:$queueTag $source" }
        dismissAllowingStateLoss()
    }

    private val internalVisibleState = createSharedFlow(1, VisibleState.None)
    private var paramsToShow: Pair<FragmentManager, String>? = null
    override fun showImmediately() {
        // With no recorded manager and tag nothing can be shown, so the page reports Gone and
        // returns.
        val binding = paramsToShow ?: let {
            internalVisibleState.tryEmit(VisibleState.Gone)
            return
        }
        internalVisibleState.tryEmit(VisibleState.PendingVisible)
        // This calls the base version directly, because this class's override only stores the
        // arguments.
        super.showAllowingStateLoss(binding.first, binding.second)
    }

    /**
     * 日志Tag名定义
     * 注意：尽量和queueTag保持一致，方便日志阅读
     */
    override fun logTagName(): String {
       // hashCode tells apart instances that share the same class and tag.
       return "${this::class.java.simpleName}_${queueTag}:${hashCode()}"
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        internalVisibleState.tryEmit(VisibleState.Gone)
    }

    override fun onStart() {
        super.onStart()
        internalVisibleState.tryEmit(VisibleState.Visible)
    }

    override fun showAllowingStateLoss(fm: FragmentManager, tag: String) {
        // This only records the target, and a second call overwrites the first one.
        paramsToShow = fm to tag
    }

}
