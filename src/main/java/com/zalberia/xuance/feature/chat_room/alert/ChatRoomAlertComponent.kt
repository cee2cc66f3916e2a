/*
 * Builds an alert dialog for the chat room, puts it on the dialog queue and shows it at once. The
 * show function first lets the caller fill an AlertDialogHolder. It then configures a
 * DialogBuilder with an alert presenter, this component as the fragment, the given params and
 * queue item params taken from the holder. At bind time it injects the holder's listener and the
 * optional content flow under string keys, and the returned fragment has already been told to show
 * immediately.
 */
package com.zalberia.xuance.feature.chat_room.alert

import androidx.fragment.app.FragmentActivity
import app.chat.alert.AlertDialogPresenter
import app.chatroom.DialogTypes
import app.dialog4.DialogBuilder
import app.dialog4.show
import app.monitor.castTo
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.queue.DialogPageQueueItemParams
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertDialogHolder
import dialog.queue.DialogPage
import dialog.queue.QueueMode
import kotlinx.coroutines.flow.Flow
import presenter.ScopeBuilder

class ChatRoomAlertComponent() : QueueDialogComponent() {

    companion object {
        fun show(
            activity: FragmentActivity,
            tag: String,
            params: AlertDialogComponentParams,
            contentDataFlow: Flow<String>? = null,
            block: AlertDialogHolder.() -> Unit = {}
        ): PresenterDialogFragment {
            val holder = AlertDialogHolder()
            // The block runs before anything reads the holder, so its listener, callback and queue
            // settings are in place for the builder.
            block(holder)
            val builder = DialogBuilder(DialogTypes.Alert)
            builder.addBlock { AlertDialogPresenter() }
            builder.fragmentFactory = { ChatRoomAlertComponent() }
            builder.setFragmentParams(params)
            // The holder callback can change the builder after the defaults above are set, but
            // before onBind and the queue argument are assigned.
            holder.callback?.invoke(builder)
            builder.onBind = { _, extraInjector ->
                extraInjector.put(
                    "component:dialogAlertListenerRef",
                    ScopeBuilder(holder.listener)
                )
                extraInjector.put(
                    "feature:chat_room:roomAlertContentData",
                    ScopeBuilder(contentDataFlow)
                )
            }
            // If the holder has no queue settings, the dialog uses ShowNow mode and the UnDefine
            // level.
            builder.setCustomArg(
                DialogPageQueueItemParams(
                    tag,
                    holder.component ?: QueueMode.ShowNow,
                    holder.queueLevel ?: DialogPageQueueLevel.UnDefine
                )
            )
            val frag = builder.show(activity.supportFragmentManager, "alertDialogComponent_$tag")
            frag.castTo<DialogPage>().showImmediately()
            return frag
        }
    }
}
