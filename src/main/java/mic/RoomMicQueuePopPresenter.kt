/*
 * Shows the room's mic queue inside a dialog and lets the user act on it. onViewAttached looks up
 * the views, then onAttach subscribes to the mic controller's queue flow and, for non-owners, its
 * mic-state flow. Each queue emission toggles the empty-state views and rebuilds the list through
 * showUsers, whose adapter routes row actions into doRemove and doSticky. Those two run a server
 * call under a loading dialog and, on success, update the RTC mic controller. The public lateinit
 * fields must be assigned before onAttach, and onViewAttached must run first, because the view
 * fields are only set there and reading an unset lateinit throws.
 */
package mic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ServiceLocator
import app.chatroom.ChatRoomApi
import chatroom.R
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.mvp.PagingAdapter
import kotlinx.coroutines.flow.onEach
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.rtc.micqueue.MicState
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.network.ErrorLogger
import presenter.Presenter
import presenter.SelfRoomRef
import pressfeedback.applyPressScale
import app.result.ApiResult
import app.chatroom.rtc.RtcEngine2
import com.soltevel.paging.ViewHolderFactory
import com.soltevel.paging.ViewTypeFactoryImpl
import app.chatroom.mic.MicQueueItemPresenter
import app.chatroom.mic.MicQueueListener

/**
 * @Description: 麦上玩家弹窗
 */
class RoomMicQueuePopPresenter() : Presenter() {

    /**
     * Every request-button handler in onAttach dismisses this dialog after running its action.
     */
    lateinit var fragment: QueueDialogComponent
    lateinit var activity: BaseActivity

    /**
     * reqAction is used when the current state allows queueing; leaveAction gets the user object
     * carried by the current MicState.
     */
    lateinit var reqAction: () -> Unit
    lateinit var leaveAction: (RtcMicQueueUser) -> Unit

    lateinit var startParams: ChatRoomStartParams
    lateinit var rtcEngine: RtcEngine2

    lateinit var currentLoginUid: String
    /**
     * onAttach reads selfRoom.value once to decide whether the request button is hidden and
     * whether the mic-state flow is observed.
     */
    lateinit var selfRoom: SelfRoomRef<Boolean>
    private lateinit var listView: RecyclerView
    private lateinit var reqView: View
    private lateinit var reqTxtView: TextView
    private lateinit var emptyIconView: View
    private lateinit var emptyDescView: View

    /**
     * Blocks the UI with a non-cancelable loading dialog and asks the server to remove the user
     * from the mic line. Null ids and channel fields become empty strings through orEmpty, so the
     * call is still made.
     */
    private fun doRemove(viewHolder: Int, item: RtcMicQueueUser) {
        launchOnMain {
            val loadingDialog = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(
                    showLoadingDelay = DelayMode.Short,
                    enableCancel = false
                )
            )

            val result = ServiceLocator.get(ChatRoomApi::class.java)
                .removeMicUser(
                    lineId = item.lineId.orEmpty(),
                    uid = item.uid.orEmpty(),
                    channelId = startParams.room.channelId.orEmpty(),
                    channelName = startParams.room.channelName.orEmpty(),
                ).execute()

            // On success the removed uid gets a mic message and a notice is set. On failure the
            // error is only logged, with no message shown to the user.
            when (result) {
                is ApiResult.Success -> {
                    rtcEngine.micController.sendMicMessage(item.uid.orEmpty())
                    rtcEngine.micController.setNotice("remove user:${item.nickname}")
                }

                is ApiResult.Failure -> {
                    ErrorLogger.log(result)
                }
            }

            // Runs after both branches. The state-loss variant tolerates the host having saved its
            // state while the request was running.
            loadingDialog.dismissAllowingStateLoss()
        }.let { bindJob(it) }
    }

    /**
     * Same flow as doRemove, but the request carries only the uid and channel name. On success it
     * sets a notice without sending a mic message.
     */
    private fun doSticky(viewHolder: Int, item: RtcMicQueueUser) {
        launchOnMain {
            val loadingDialog = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(
                    showLoadingDelay = DelayMode.Short,
                    enableCancel = false
                )
            )

            val result = ServiceLocator.get(ChatRoomApi::class.java)
                .stickyMic(
                    uid = item.uid.orEmpty(),
                    channelName = startParams.room.channelName.orEmpty(),
                ).execute()

            when (result) {
                is ApiResult.Success -> {
                    rtcEngine.micController.setNotice("sticky user:${item.nickname}")
                }

                is ApiResult.Failure -> {
                    ErrorLogger.log(result)
                }
            }

            loadingDialog.dismissAllowingStateLoss()
        }.let { bindJob(it) }
    }

    /**
     * Reuses the list's adapter when it is already a PagingAdapter. Otherwise it builds a
     * MicQueueAdapter once, passing extras under string keys for the row presenters to read,
     * including a listener that calls back into this presenter.
     */
    private fun showUsers(items: List<RtcMicQueueUser>) {
        val adapter = listView.let { it.adapter as? PagingAdapter<RtcMicQueueUser> } ?: MicQueueAdapter().also {
            it.putExtras(
                mapOf(
                    "feature:chat_room:SelfRoomRef" to selfRoom,
                    "feature:chat_room:CurrentLoginUid" to currentLoginUid,
                    "feature:chat_room:MicPopOpAction" to object : MicQueueListener {
                        // onMicJoined leads to doRemove, and onMicLeft leads to doSticky.
                        override fun onMicJoined(
                            viewHolder: Int,
                            user: RtcMicQueueUser,
                        ) {
                            doRemove(viewHolder, user)
                        }

                        override fun onMicLeft(
                            viewHolder: Int,
                            user: RtcMicQueueUser,
                        ) {
                            doSticky(viewHolder, user)
                        }
                    }
                )
            )
            // The adapter's destroy call is registered through runWhenAttached before the adapter
            // is installed on the list.
            runWhenAttached { it.destroy() }
            listView.adapter = it
        }
        // Every emission fully replaces the rows: with a 3-user queue, old rows are cleared and
        // the 3 users are inserted starting at index 0, with no diffing.
        adapter.clear()
        adapter.insertItems(0, items)
    }

    override fun onAttach() {
        super.onAttach()

        // The owner's view hides the button and skips the state subscription entirely. Other users
        // get a button whose label and action follow each MicState.
        if (selfRoom.value) {
            reqView.hideView()
        } else {
            reqView.showView()

            val job = rtcEngine.micController.observeMicState().onEach { state ->
                when (state) {
                    is MicState.MicStateNone, is MicState.MicStateTimeout, MicState.MicStateRemoved -> {
                        reqTxtView.setText("点击排麦")
                        reqView.setDuplicateClickListener {
                            reqAction.invoke()
                            fragment.dismissAllowingStateLoss()
                        }
                    }

                    is MicState.MicStateInQueue -> {
                        reqTxtView.setText("取消排麦")
                        reqView.setDuplicateClickListener {
                            leaveAction.invoke(state.queuedUser)
                            fragment.dismissAllowingStateLoss()
                        }
                    }

                    is MicState.MicStateReadyImmediately -> {
                        reqTxtView.setText("下麦")
                        reqView.setDuplicateClickListener {
                            leaveAction.invoke(state.readyUser)
                            fragment.dismissAllowingStateLoss()
                        }
                    }

                    is MicState.MicStateReadyOnMic -> {
                        reqTxtView.setText("取消排麦")
                        reqView.setDuplicateClickListener {
                            leaveAction.invoke(state.readyMicUser)
                            fragment.dismissAllowingStateLoss()
                        }
                    }

                    is MicState.MicStateOnMic -> {
                        reqTxtView.setText("下麦")
                        reqView.setDuplicateClickListener {
                            leaveAction.invoke(state.onMicUser)
                            fragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }.launchShareIn()
            // The collection job is handed to bindJob, like the request jobs above.
            bindJob(job)
        }

        // Subscribed for every user, owner or not. An empty queue shows both empty views, yet
        // showUsers still runs, so rows left from a previous emission are cleared.
        val job2 = rtcEngine.micController.observeQueue().onEach {
            if (it.queue.isEmpty()) {
                emptyIconView.showView()
                emptyDescView.showView()
            } else {
                emptyIconView.hideView()
                emptyDescView.hideView()
            }

            showUsers(it.queue)
        }.launchShareIn()
        bindJob(job2)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // The press effect is applied with scaling turned off.
        reqView = view.findViewById<View>(R.id.mic_queue_req).also { self ->
            self.applyPressScale(enableScale = false)
        }
        reqTxtView = view.findViewById(R.id.mic_queue_req_txt)
        emptyDescView = view.findViewById(R.id.mic_queue_empty_txt)
        emptyIconView = view.findViewById(R.id.mic_queue_empty_icon)

        listView = view.findViewById<RecyclerView>(R.id.mic_queue_list).also { self ->
            self.itemAnimator = null
            self.layoutManager = LinearLayoutManager(self.context)
        }
    }

    class MicQueueAdapter : PagingAdapter<RtcMicQueueUser>(null) {

        // every queued user uses the same item layout
        private val itemSet: ViewHolderFactory<RtcMicQueueUser> = ViewTypeFactoryImpl<RtcMicQueueUser> { _, _ ->
            0 to { parent: ViewGroup -> parent.createViewHolder<RtcMicQueueUser>(R.layout.item_mic_queue, MicQueueItemPresenter()) }
        }

        /**
         * Returns the same itemSet instance on every read, so the factory is built only once per
         * adapter. It always yields view type 0 with a new MicQueueItemPresenter for each created
         * holder.
         */
        override val viewHolderFactory: ViewHolderFactory<RtcMicQueueUser>
            get() = itemSet
    }
}
