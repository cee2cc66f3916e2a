/*
 * Small named flows and function objects that the mic presenter plugs into its queue, dialog and
 * click wiring. The three flows each collect the same MicQueueSnapshot source and map every
 * snapshot to one view of the queue: the current user's entry, the whole list or its head. The
 * balance check runs for the user on the mic and ends in a toast and leaving the mic, or in a
 * top-up alert. The binder and updater set the avatar, name and local audio state for the shown
 * mic user or for none, and the click actions forward to presenter calls.
 */
package app.chatroom.mic

import android.view.View
import app.binding.StatisticsExt
import app.chatroom.Drawables
import app.imageloader.loadImage
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.monitor.dpToPxInt
import app.monitor.orZero
import app.monitor.resumeIfActive
import app.rtc.micqueue.MicQueueSnapshot
import app.rtc.micqueue.MicType
import app.transform.CircleCropProvider
import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle
import app.result.ApiResult
import app.network.BaseResponse
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicQueuePop
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertDialogHolder
import dialog.alert.AlertListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.toast.showToast

/**
 * Emits once per snapshot: the queue entry whose userId equals the current user's uid, or null if
 * no entry matches. Each snapshot is matched afresh, so leaving the queue shows up as null.
 */
data class MicUserFindFlow(
    private val source: Flow<MicQueueSnapshot>,
    private val presenter: ChatRoomMicPresenter,
) : Flow<RtcMicQueueUser?> {
    override suspend fun collect(collector: FlowCollector<RtcMicQueueUser?>) {
        source.collect {
            collector.emit(it.queue.find { elem -> elem.userId == presenter.currentUser?.uid })
        }
    }
}

data class MicQueueFlow(
    private val source: Flow<MicQueueSnapshot>,
) : Flow<List<RtcMicQueueUser>> {
    override suspend fun collect(collector: FlowCollector<List<RtcMicQueueUser>>) {
        source.collect {
            collector.emit(it.queue)
        }
    }
}

/**
 * Emits null for an empty queue and otherwise the head entry; for a queue [A, B] it emits A.
 */
data class MicFirstUserFlow(
    private val source: Flow<MicQueueSnapshot>,
) : Flow<RtcMicQueueUser?> {
    override suspend fun collect(collector: FlowCollector<RtcMicQueueUser?>) {
        source.collect {
            collector.emit(it.queue.firstOrNull())
        }
    }
}

/**
 * Gives the alert the default style and turns its buttons into the result of a suspended confirm:
 * positive resumes with true, negative with false.
 */
data class ShowConfirmDialogAction(
    private val continuation: CancellableContinuation<Boolean>
) : (AlertDialogHolder) -> Unit {
    override fun invoke(holder: AlertDialogHolder) {
        holder.setCallback(DialogConfigBuilder)
        holder.setListener(DialogResultListener(continuation))
    }

    private object DialogConfigBuilder : (DialogBuilder) -> Unit {
        override fun invoke(builder: DialogBuilder) {
            builder.setStyle(
                DialogStyle()
            )
        }
    }

    class DialogResultListener(
        private val continuation: CancellableContinuation<Boolean>
    ) : AlertListener {
        override fun onPositive(dialog: PresenterDialogFragment) {
            continuation.resumeIfActive(true)
        }

        override fun onNegative(dialog: PresenterDialogFragment) {
            continuation.resumeIfActive(false)
        }
    }
}

data class MicPriceCheckCoroutine(
    private val presenter: ChatRoomMicPresenter,
) : suspend (Long) -> Unit {
    override suspend fun invoke(balance: Long) {
        // With no mic entry for this user there is nothing to charge, so the check stops here.
        val mine = presenter.rtcEngine.micQueue.myMicUser ?: return
        // A zero or negative balance closes any open top-up dialog, shows the short-balance toast
        // and takes the user off the mic.
        if (balance <= 0) {
            presenter.topUpDialog?.dismissAllowingStateLoss()

            showToast("余额不足")
            presenter.leaveMicAsync(mine)
        } else {
            // A failed price request goes to EmptyPriceCallback, which does nothing, and a null
            // result skips the rest of the check.
            val priceRes = presenter
                .getPriceInfoAsync(
                    it = EmptyPriceCallback,
                )
            if (priceRes != null) {
                // The price depends on how the user sits on the mic, normal or anonymous, and a
                // missing price counts as zero.
                val price = when (mine.micType) {
                    MicType.Normal -> priceRes.priceNormal.orZero()
                    MicType.Anonymous -> priceRes.priceAnonymous.orZero()
                }
                // With a price of 10, a balance of 5 is below one price and shows the one-minute
                // alert on every check. A balance of 25 is below three prices and shows the
                // three-minute alert only the first time, because the flag stays set. A balance of
                // 30 or more shows nothing.
                if (balance < price) {
                    presenter.topUpDialog?.dismissAllowingStateLoss()

                    presenter.showTopUpAlert(
                        balance = balance,
                        thresholdMinute = 1,
                    )
                } else if (balance < price * 3 && !presenter.mHasShowedInsufficientDialog) {
                    presenter.topUpDialog?.dismissAllowingStateLoss()

                    presenter.mHasShowedInsufficientDialog = true

                    presenter.showTopUpAlert(
                        balance = balance,
                        thresholdMinute = 3,
                    )
                }
            }
        }
    }
}

/**
 * Does nothing with a failed price request.
 */
private data object EmptyPriceCallback : (ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) -> Unit {
    override fun invoke(p1: ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) {
    }
}

private data class MicUserViewBinder(
    private val presenter: ChatRoomMicPresenter,
) : (RtcMicQueueUser) -> Unit {
    override fun invoke(mine: RtcMicQueueUser) {
        // The avatar is loaded at 56dp square, centre-cropped and then circle-cropped; a null
        // avatar gives an empty url.
        presenter.micAvatarView.loadUrl(
            mine.avatar.orEmpty(),
            ImageSize(56.dpToPxInt(), 56.dpToPxInt()),
            ImageOption().centerCrop().transform(CircleCropProvider()),
        )
        presenter.micNameView.text = mine.nickname.orEmpty()
        // On the user's own mic this keeps their chosen mute state and turns anonymous mode off.
        // On someone else's mic it mutes the local side and sets anonymous mode from that user's
        // display type.
        if (presenter.currentUser?.uid == mine.userId) {
            presenter.rtcEngine.audioController
                .setLocalMuted(presenter.rtcEngine.audioController.isUserMuted, "current mic")
            presenter.rtcEngine.audioController
                .setAnonymousMode(false, "current mic")
        } else {
            presenter.rtcEngine.audioController
                .setLocalMuted(true, "other mic")
            presenter.rtcEngine.audioController
                .setAnonymousMode(mine.displayType == MicType.Anonymous, "other mic")
        }
    }
}

/**
 * Keeps the queue entries flagged as on the mic.
 */
private data object MicUserFlagPredicate : (RtcMicQueueUser) -> Boolean {
    override fun invoke(p1: RtcMicQueueUser): Boolean {
        return p1.isOnMic
    }
}

private data class NoMicViewUpdater(
    private val presenter: ChatRoomMicPresenter,
) : () -> Unit {
    /**
     * With nobody on the mic, anonymous mode is off, local audio is muted, and the view shows the
     * placeholder avatar and the join prompt.
     */
    override fun invoke() {
        presenter.rtcEngine.audioController
            .setAnonymousMode(false, "no mic")
        presenter.rtcEngine.audioController
            .setLocalMuted(true, "no mic")
        presenter.micAvatarView.setImageResource(
            Drawables.noMicAvatar
        )
        presenter.micNameView.text = "一键上麦"
    }
}

private data class CancelQueueClickAction(
    private val presenter: ChatRoomMicPresenter,
    private val user: RtcMicQueueUser,
) : (View) -> Unit {
    override fun invoke(view: View) {
        presenter.cancelMicQueue(user)
    }
}

private data class LeaveMicClickAction(
    private val presenter: ChatRoomMicPresenter,
    private val user: RtcMicQueueUser,
) : (View) -> Unit {
    /**
     * Logs the mic_down event before asking the presenter to take the user off the mic.
     */
    override fun invoke(view: View) {
        StatisticsExt.onEvent("mic_down")
        presenter.exitMic(
            user = user,
        )
    }
}

private data class MicQueuePopClickAction(
    private val presenter: ChatRoomMicPresenter,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Opens the queue popup as a non-anchor user. Closing it asks to join the queue again, and
        // cancelling logs mic_cancel and leaves the queue.
        RoomMicQueuePop.show(
            rtcEngine = presenter.rtcEngine,
            startParams = presenter.startParams,
            activity = presenter.activity,
            isAnchor = false,
            currentUid = presenter.currentLoginUid,
            dismissAction = MicQueueDismissAction(presenter),
            cancelAction = MicQueueCancelAction(presenter),
        )
    }

    private data class MicQueueDismissAction(
        private val presenter: ChatRoomMicPresenter,
    ) : () -> Unit {
        override fun invoke() {
            presenter.reqJoinMicQueue()
        }
    }

    private data class MicQueueCancelAction(
        private val presenter: ChatRoomMicPresenter,
    ) : (RtcMicQueueUser) -> Unit {
        override fun invoke(mine: RtcMicQueueUser) {
            StatisticsExt.onEvent(
                id = "mic_cancel",
            )
            presenter.cancelMicQueue(mine)
        }
    }
}

private data class MicResetClickAction(
    private val presenter: ChatRoomMicPresenter,
) : (View) -> Unit {
    /**
     * Makes the same request as the popup's dismiss action: it asks to join the mic queue.
     */
    override fun invoke(view: View) {
        presenter.reqJoinMicQueue()
    }
}
