/*
 * Drives a chat room's microphone controls: it binds the mute toggle, speaker avatar, request
 * button, speaker name and queue counter views, then keeps them in step with flows from
 * rtcEngine.micController. The lateinit properties rtcEngine, activity, startParams and
 * currentLoginUid must be set before attach, and the views must be bound in onViewAttached before
 * the onAttach flows emit, or the lateinit reads throw. User actions such as requesting, leaving
 * or accepting a slot run as presenter-bound coroutines that pause on alert dialogs and wrap
 * network calls in a non-cancellable loading dialog. While the user is on mic, heartbeat events
 * trigger payments, and a zero-balance result raises a top-up alert.
 */
package app.chatroom.mic

import account.AccountService
import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.inSpans
import app.result.ApiResult
import app.chatroom.ChatRoomApi
import chatroom.R
import app.chatroom.RoomLog
import app.chatroom.RoomSettings
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPricePop
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicQueuePop
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import app.core.ResourceHelper
import app.monitor.toFilteredFlow
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.orFalse
import app.monitor.orZero
import app.monitor.orZeroLong
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.rtc.micqueue.MicType
import app.rtc.micqueue.MicState
import app.network.BaseResponse
import app.network.ErrorLogger
import app.init.PayApi
import app.router.Route
import app.account.isInsufficientBalance
import permissions.PermissionGroup
import permissions.PermissionRequester
import presenter.Presenter
import pressfeedback.applyPressScale
import app.chatroom.rtc.RtcEngine2
import callbacks.ServiceLocator
import app.binding.StatisticsExt
import app.toast.showToast

class ChatRoomMicPresenter : Presenter() {
    /**
     * Read once when the presenter is built; if no user is logged in, the queue lookup in onAttach
     * compares each entry's uid against null.
     */
    private val currentUser: AppUser? = ServiceLocator.get(AccountService::class.java).user
    /**
     * Set by the owner before attach; every mic and mute action goes through its micController and
     * roomController.
     */
    lateinit var rtcEngine: RtcEngine2
    lateinit var activity: BaseActivity
    lateinit var startParams: ChatRoomStartParams
    lateinit var currentLoginUid: String
    /**
     * The views below are assigned in onViewAttached and then written by the flow collectors in
     * onAttach.
     */
    private lateinit var micCntView: TextView
    private lateinit var micAvatarView: ImageView
    private lateinit var reqMicView: ImageView
    private lateinit var micNameView: TextView
    private lateinit var micMuteView: View
    /**
     * True only while the last mic state was MicStateOnMic; the heartbeat payment callback reads
     * it to decide whether to warn about the balance.
     */
    private var onMic = false
    /**
     * Dialog handles are kept so that state changes and onDetach can dismiss them.
     */
    private var topUpDialog : PresenterDialogFragment? = null
    private var queueRemindDialog : PresenterDialogFragment? = null
    private var removedFromMicDialog : PresenterDialogFragment? = null
    private var kickedDialog : PresenterDialogFragment? = null
    /**
     * Caches the first successful price lookup for the presenter's lifetime, so later requests
     * skip the network.
     */
    private var priceInfo: RoomMicPriceInfoRes? = null


    /**
     * Asks the user to confirm leaving the mic, then leaves through internalLeaveMic; the job is
     * registered under the key "exitMic".
     */
    private fun exitMic(rtcMicQueueUser: RtcMicQueueUser) {
        bindJobWithKey(launchOnMain {
            // Suspends until the user taps a button: positive resumes with true, negative with
            // false.
            val result = suspendCancellableCoroutine<Boolean> { cont ->
                ChatRoomAlertComponent.show(
                    activity, "exitMicAlert", AlertDialogComponentParams(
                        title = "是否下麦"
                    )
                ) {
                    onPositive { cont.resume(true) }
                    onNegative { cont.resume(false) }
                }
            }
            // A negative answer ends the coroutine without touching the mic.
            if(!result) return@launchOnMain
            internalLeaveMic(rtcMicQueueUser)
        }, "exitMic")

    }

    private suspend fun exitMicQueue(): Result<Boolean> {
        // Discards the controller's success value and keeps only success or failure.
        return rtcEngine.micController.exitMicQueue().map { true }
    }

    /**
     * Returns the cached price info if present; otherwise it queries the room's price once, stores
     * the payload on success, reports a failure to onErrorAction, and returns whatever
     * ErrorLogger.unwrap yields for the result.
     */
    private suspend fun getPriceInfo(onErrorAction: (ApiResult.Failure<BaseResponse<RoomMicPriceInfoRes>>) -> Unit) : RoomMicPriceInfoRes? {
        val priceInfo = priceInfo
        if(priceInfo != null) return priceInfo
        val result = ServiceLocator.get(ChatRoomApi::class.java).micPriceInfo(startParams.room.uid?:"").execute()
        if(result is ApiResult.Success) {
            this.priceInfo = result.data.data
        }
        if(result is ApiResult.Failure) onErrorAction(result)
        return ErrorLogger.unwrap(result)
    }

    /**
     * Picks the exit call from the user's position: a user who is not on mic only leaves the
     * queue, an on-mic user is taken off the mic. Failures are logged, and the loading dialog is
     * dismissed on both paths.
     */
    private suspend fun internalLeaveMic(micUser: RtcMicQueueUser) {
        val loading = coroutineScope {
            showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )
        }
        if (!micUser.isOnMic()) {
            rtcEngine.micController.exitMicQueue().onFailure {
                ErrorLogger.log(it)
            }
        } else {
            rtcEngine.micController.exitOnMic(micUser).onFailure {
                RoomLog.logDebug("exit mic error:$it")
            }
        }
        loading.dismissAllowingStateLoss()
    }

    /**
     * Unlike the on-mic path, leaving the queue needs no confirmation and runs at once behind a
     * loading dialog.
     */
    private fun leaveMic(rtcMicQueueUser: RtcMicQueueUser) {
        if (rtcMicQueueUser.isOnMic()) { // leave mic
            exitMic(rtcMicQueueUser)
        } else { // leave queue
            bindJob(launchOnMain {
                val loading = showLoadingDialog(
                    activity = activity,
                    params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
                )
                exitMicQueue().onFailure { e ->
                    ErrorLogger.log(e)
                }
                loading.dismissAllowingStateLoss()
            })
        }
    }

    /**
     * Pays the bill for the room's channel and passes the paid amount to callback, with a null
     * amount passed as zero. An insufficient-balance failure also calls callback(0), so callers
     * treat zero as a balance warning. Other failures are only logged and never call callback.
     */
    private fun payForMic(bill: String, log: String, callback: suspend (Long) -> Unit) {
        bindJobWithKey(launchOnMain {
            val result = ServiceLocator.get(PayApi::class.java)
                .pay(startParams.room.channelId.orEmpty(), startParams.room.channelName.orEmpty(), bill).execute()
            if(result is ApiResult.Success){
                val amount = result.data.data.amount
                RoomLog.logInfo("pay for mic(${log}," +
                        "${amount}) success")
                callback(amount.orZeroLong())
            }
            if(result is ApiResult.Failure) {
                // an insufficient balance is reported to the caller as zero
                if(result.isInsufficientBalance().orFalse()) callback(0)
                RoomLog.logDebug("pay for mic(${log}) error:${result}")
            }
        }, "payForMic")
    }


    /**
     * Full join flow: it ensures record permission, fetches the user's coins and the price info,
     * lets the user pick minutes and a pay type, then requests the mic. A failure at any fetch
     * dismisses the loading dialog and stops.
     */
    private fun reqJoinMicQueue() {
        StatisticsExt.onEvent("mic_queue")
        bindJobWithKey(launchOnMain {
            // If permission is missing, an explanatory alert comes first; declining it, or then
            // denying the system prompt, ends the request.
            if (!PermissionRequester.isActivityGroupGranted(
                    activity, PermissionGroup.Record
                )) {
                val result = suspendCancellableCoroutine<Boolean> { c ->
                    ChatRoomAlertComponent.show(
                        activity, "reqRecordPermission", AlertDialogComponentParams(
                            content = ResourceHelper.getString(R.string.record_tip),
                            positiveTxt = "允许", negativeTxt = "不允许"
                        )
                    ) {
                        onPositive { c.resume(true) }
                        onNegative { c.resume(false) }
                    }
                }
                if(!result) return@launchOnMain
                val ret = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Record)
                if(!ret.granted) {
                    showToast("缺少麦克风权限")
                    return@launchOnMain
                }
            }
            val loading = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )
            val coinsResult = ServiceLocator.get(ChatRoomApi::class.java)
                .currentCoins().execute()
            if(coinsResult is ApiResult.Failure) ErrorLogger.logFailure(coinsResult)
            val coins = ErrorLogger.unwrap(coinsResult)
            if(coins == null) {
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }
            val priceInfo = getPriceInfo { ErrorLogger.logFailure(it) }
            if(priceInfo == null) {
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }
            loading.dismissAllowingStateLoss()
            // Suspends until the price popup reports the chosen minutes and MicType; the minutes
            // are sent to reqMic as a string.
            val (callPriceMinutes, payType) = suspendCancellableCoroutine<Pair<Int, MicType>> { cont ->
                RoomMicPricePop.show(coins, priceInfo, activity) { minutes, type ->
                    cont.resume(minutes to type)
                }
            }
            val result = rtcEngine.micController.reqMic(payType, callPriceMinutes.toString())
            result.onSuccess {
                StatisticsExt.onEvent("mic_up")
                showToast("申请成功")
            }.onFailure {
                ErrorLogger.log(it)
            }
            loading.dismissAllowingStateLoss()
        }, "reqMic")
    }


    /**
     * Builds a message that shows the balance followed by a coin icon and the seconds left before
     * auto removal; for example, minutes = 3 gives "180s". The balance is part of the dialog tag,
     * so each balance value gets its own tag.
     */
    private fun showTopUpAlert(currentBalance: Long, minutes: Int) {
        val tag = "reqTopUpAlert${currentBalance}"
        val builder = SpannableStringBuilder()
        builder.append("你的账户余额（" + with(UserCurrentCoins) { currentBalance.toYuan() })
        val drawable = ResourceHelper.getDrawable(R.drawable.coin)
        // Drawables start with empty bounds, and ImageSpan draws within them, so without this the
        // coin icon would take no space.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        // The icon replaces a single space character, which keeps it inline after the balance
        // text.
        builder.inSpans(imageSpan) { append(" ") }
        builder.append(")严重不足， 预计${minutes * 60}s后自动下麦 ， 为保证持续通话 ， 请及时充值 ～")
        val msg = SpannedString(builder)
        topUpDialog = ChatRoomAlertComponent.show(
            activity, tag, AlertDialogComponentParams(
                title = "账户余额不足", content = msg,
                positiveTxt = "立即充值", negativeTxt = "知道了"
            )
        ) {
            onNegative { }
            onPositive { Route.Wallet().open(activity) }
        }
    }

    /**
     * Joins the mic first; if that fails it stops before any permission prompt. With record
     * permission, already held or granted after the alert and system prompt, it starts observing
     * the mic user, switches to mic and runs callback. Each path dismisses the loading dialog.
     */
    @SuppressLint("MissingPermission")
    private fun startMic(callback: () -> Unit) {
        bindJob(launchOnMain {
            val loading = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )
            rtcEngine.micController.joinOnMic().onFailure {
                loading.dismissAllowingStateLoss()
                ErrorLogger.log(it)
                RoomLog.logDebug("join mic error:$it")
                return@launchOnMain
            }

            // Fast path when permission is already held, so no alert is shown.
            if (PermissionRequester.isActivityGroupGranted(
                    activity,
                    PermissionGroup.Record
                )
            ) {
                rtcEngine.micController.observeMicUser()
                rtcEngine.micController.toMic()
                callback()
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }
            val result = suspendCancellableCoroutine<Boolean> { cont ->
                ChatRoomAlertComponent.show(
                    activity, "reqRecordPermission", AlertDialogComponentParams(
                        content = ResourceHelper.getString(R.string.record_tip),
                    )
                ) {
                    onPositive { cont.resume(true) }
                    onNegative { cont.resume(false) }
                }
            }

            // Declining the explanatory alert leaves the user joined but not switched to mic.
            if (!result) {
                showToast("缺少录音权限")
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }

            val granted = PermissionRequester.requestPermissionGroup(
                activity,
                PermissionGroup.Record
            )

            if (granted.granted) {
                rtcEngine.micController.observeMicUser()
                rtcEngine.micController.toMic()
                callback()
            } else {
                showToast("缺少录音权限")
            }
            loading.dismissAllowingStateLoss()
        })
    }

    /**
     * Starts five presenter-bound collectors over mic events, queue snapshots and mic state;
     * observeQueue and observeMicState are each collected twice, once for views and once for
     * actions.
     */
    override fun onAttach() {
        super.onAttach()
        // Each event carries an order id and an elapsed time. Time 0 clears onMic and closes the
        // top-up alert. Every time divisible by RoomSettings.payForMicDuration triggers a
        // heartbeat payment, time 0 included; with a duration of 60, payments run at 0, 60, 120
        // and so on.
        bindJob(rtcEngine.micController.observeMicEvents().onEach { (orderId, time) ->
            if(time == 0) {
                onMic = false
                topUpDialog?.dismissAllowingStateLoss()
            }
            // periodic heartbeat payment while on mic
            if(time % RoomSettings.payForMicDuration == 0){
                // onMic is read when the payment returns, not when it was sent, so a zero result
                // warns only if the user is still on mic then.
                payForMic(orderId, "heartbeat $time") { balance ->
                    if (onMic && balance == 0L) showTopUpAlert(balance, RoomSettings.payForMicDuration)
                }
            }
        }.launchShareIn())
        bindJob(rtcEngine.micController.observeQueue().map { it.queue }.onEach {
            // The count is capped for display; a queue of 130 users shows 99.
            val count = min(99, it.size)
            micCntView.text = "麦序 $count"
        }.launchShareIn())
        // Finds the current user's own entry in the queue and sets up the request button and
        // avatar from it.
        bindJob(rtcEngine.micController.observeQueue().map { snapshot ->
            snapshot.queue.firstOrNull { it.uid == currentUser?.uid }
        }.onEach { user ->
            if (user != null) {
                // On mic, both the request button and the avatar lead to the confirmed exit,
                // because leaveMic sends an on-mic user to exitMic.
                if (user.isOnMic()) {
                    reqMicView.setImageResource(R.drawable.req_mic_on)
                    reqMicView.setDuplicateClickListener { leaveMic(user) }
                    micAvatarView.showView()
                    micAvatarView.setDuplicateClickListener { exitMic(user) }
                } else { // not on mic
                    // Queued but not yet on mic: the avatar is hidden and the button requests the
                    // mic again.
                    micAvatarView.hideView()
                    reqMicView.setImageResource(R.drawable.req_mic_off)
                    reqMicView.setDuplicateClickListener {
                        reqJoinMicQueue()
                    }
                }
            } else {
                // Absent from the queue: both the button and the avatar start the join flow.
                reqMicView.setImageResource(R.drawable.req_mic_idle)
                reqMicView.setDuplicateClickListener {
                    reqJoinMicQueue()
                }
                micAvatarView.showView()
                micAvatarView.setDuplicateClickListener {
                    reqJoinMicQueue()
                }
            }
        }.launchShareIn())
        // Shows the mute toggle only while on mic and syncs its selection with the engine's
        // self-mute flag each time that state arrives.
        bindJob(rtcEngine.micController.observeMicState().onEach { state ->
            when (state) {
                is MicState.MicStateRemoved, is MicState.MicStateReadyOnMic, is MicState.MicStateInQueue,
                is MicState.MicStateTimeout, is MicState.MicStateReadyImmediately, MicState.MicStateNone -> {
                    onMic = false
                    micMuteView.hideView()
                }
                is MicState.MicStateOnMic -> {
                    onMic = true
                    micMuteView.isSelected = rtcEngine.roomController.isSelfMuted()
                    micMuteView.showView()
                }
                else -> {}
            }
        }.launchShareIn())
        // Any new state first closes a pending turn reminder, so an old countdown dialog never
        // outlives its state.
        bindJob(rtcEngine.micController.observeMicState().onEach {
            queueRemindDialog?.dismissAllowingStateLoss()
            when(it) {
                is MicState.MicStateOnMic, is MicState.MicStateInQueue -> {}
                // Leaving the queue for any reason other than being on mic or still queued cancels
                // the local queue state.
                MicState.MicStateNone -> rtcEngine.micController.cancelQueue()
                is MicState.MicStateRemoved -> {
                    rtcEngine.micController.cancelQueue()
                    // The removed, timed-out and reminder dialogs share the tag "readyOnMicPop".
                    removedFromMicDialog = ChatRoomAlertComponent.show(
                        activity, "readyOnMicPop", AlertDialogComponentParams(
                            title = "很遗憾", content = "你被房主移除麦序",
                            positiveTxt = "知道了"
                        )
                    ) { }
                }
                is MicState.MicStateTimeout -> {
                    rtcEngine.micController.cancelQueue()
                    kickedDialog = ChatRoomAlertComponent.show(
                        activity, "readyOnMicPop", AlertDialogComponentParams(
                            title = "很遗憾", content = "由于没有在15s内连麦\n你已被移出麦序",
                            positiveTxt = "知道了"
                        )
                    ) { }
                }
                is MicState.MicStateReadyOnMic -> {
                    // The reminder shows the state's timer as a live countdown; accepting calls
                    // startMic, and giving up cancels the queue.
                    queueRemindDialog = ChatRoomAlertComponent.show(
                        activity, "readyOnMicPop", AlertDialogComponentParams(
                            title = "上麦提醒",
                            content = "已经到你的麦序了，快点上麦吧～\n15 s后自动放弃此次上麦",
                            positiveTxt = "立即上麦", negativeTxt = "放弃"
                        ), it.timer.map { seconds -> seconds.toString() }
                    ) {
                        onPositive { startMic { } }
                        onNegative { rtcEngine.micController.cancelQueue() }
                    }
                }
                is MicState.MicStateReadyImmediately -> startMic { }
                else -> {}
            }
        }.launchShareIn())
        // Tracks whoever is first found on mic in the queue; distinctUntilChangedBy uid means a
        // nickname change for the same speaker does not refresh the name view.
        bindJob(rtcEngine.micController.observeQueue().map { it.queue.firstOrNull { u -> u.isOnMic() } }
            .distinctUntilChangedBy { it?.uid }
            .onEach { user ->
                user.toFilteredFlow { it != null }
                    .ifPresent { micUser -> micNameView.text = micUser?.nickname }
                    .orElse { micNameView.text = "" }
            }.launchShareIn())
    }

    /**
     * Binds the views that the onAttach collectors write, and wires the click handlers that need
     * no mic state.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<View>(R.id.room_mic_mute).apply {
            applyPressScale(false)
            setDuplicateClickListener {
                // Sends the inverted selection as the new mute flag, then flips the selection
                // locally; the mic-state collector resyncs it from the engine when the on-mic
                // state arrives again.
                rtcEngine.roomController.muteSelf(!isSelected, "click")
                isSelected = !isSelected
            }
            micMuteView = this
        }
        view.findViewById<ImageView>(R.id.room_mic_avatar).apply {
            applyPressScale(false)
            micAvatarView = this
        }
        view.findViewById<ImageView>(R.id.room_req_mic).apply {
            showView()
            applyPressScale(false)
            reqMicView = this
        }
        micNameView = view.findViewById(R.id.room_mic_name)
        micCntView = view.findViewById(R.id.room_mic_queue_entrance_txt)
        // Opens the queue popup, passing in the presenter's own join and leave flows as its
        // actions.
        view.findViewById<View>(R.id.room_mic_queue_entrance).apply {
            setDuplicateClickListener {
                RoomMicQueuePop.show(rtcEngine, startParams, activity, false, currentLoginUid,
                    { reqJoinMicQueue() }, { user -> leaveMic(user) })
            }
        }
    }

    /**
     * Dismisses only the dialogs held in fields; loading dialogs belong to their coroutines.
     */
    override fun onDetach() {
        super.onDetach()
        topUpDialog?.dismissAllowingStateLoss()
        queueRemindDialog?.dismissAllowingStateLoss()
        removedFromMicDialog?.dismissAllowingStateLoss()
        kickedDialog?.dismissAllowingStateLoss()
    }
}
