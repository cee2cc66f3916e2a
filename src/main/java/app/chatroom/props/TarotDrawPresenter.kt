/*
 * Wires three buttons on a chat-room panel view: tarot, astrolabe and dice. The tarot button asks
 * for a draw for the signed-in user, plays a full-screen effect and then sends the cards to the
 * room as one message. The astrolabe button sends either the user's own birth chart or a profile
 * picked in another activity. The dice button hands off to diceClick. Every send goes through
 * rtcEngine.imController with an anonymity flag taken from the local mic seat, and every completed
 * path ends by dismissing fragment, so the four lateinit fields must be set before any button is
 * tapped.
 */
package app.chatroom.props

import android.view.View
import app.chat.content.AstrolabeContent
import app.chat.content.TarotContent
import app.chatroom.ChatRoomApi
import chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.dialog4.DialogStyle
import app.monitor.parseLocalizedDouble
import app.monitor.launchOnMain
import app.monitor.setDuplicateClickListener
import app.monitor.startActivityForResultCallback
import app.network.ErrorLogger
import pressfeedback.applyPressScale
import app.result.ApiResult
import app.router.Route
import account.AccountService
import app.toast.showToast
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.model.TaluoXipaiItem
import com.zalberia.xuance.feature.chat_room.room.props.RoomTarotEffectPop
import com.zalberia.xuance.feature.rtc.im.content.RtcImTarotItem
import com.zalberia.xuance.services.profile.SelectProfileResult
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.component.dialog.queue.QueueDialogComponent
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import presenter.Presenter
import app.rtc.micqueue.MicType
import app.login.LoginNavigator

class TarotDrawPresenter : Presenter() {
    /**
     * Supplies the IM controller used for every send and the mic controller that decides the
     * anonymous flag.
     */
    lateinit var rtcEngine: RtcEngine2

    lateinit var activity: BaseActivity
    lateinit var fragment: QueueDialogComponent
    /**
     * Invoked by the dice button just before fragment is closed; the dice behaviour belongs to
     * whoever assigns it.
     */
    lateinit var diceClick: () -> Unit

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val tarotView = view.findViewById<View>(R.id.tarot)
        tarotView.applyPressScale(false)
        tarotView.setDuplicateClickListener { bindJob(
            // 开始抽塔罗牌
            launchOnMain {
                // Cancel is disabled, so the dialog stays up until the code dismisses it after the
                // request.
                val dialog = showLoadingDialog(activity = activity, params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false))
                // With no signed-in user, the loading dialog is closed, a toast is shown and the
                // coroutine ends before any request is made.
                val user = ServiceLocator.get<AccountService>().user ?: run { dialog.dismissAllowingStateLoss(); showToast("登录状态异常"); return@launchOnMain }
                // A null uid is sent as an empty string instead of aborting the draw.
                val res = ServiceLocator.get<ChatRoomApi>().taluoXipai(uid = user.uid.orEmpty()).execute()
                dialog.dismissAllowingStateLoss()
                // Failures are only logged: no toast is shown and the panel stays open.
                if (res is ApiResult.Failure<*>) ErrorLogger.log(res)
                if (res is ApiResult.Success) {
                    val list = res.data.data
                    // An empty draw is handled like a network error: a toast is shown and the
                    // panel is closed without sending anything.
                    if (list.isNotEmpty()) {
                        // Sending and closing happen only inside the callback given to the effect
                        // popup, so the cards reach the room from there and not earlier.
                        RoomTarotEffectPop.show(activity, list) { // 全屏塔罗牌效果
                            sendTarotItems(list)
                            dialog.dismissAllowingStateLoss()
                            fragment.dismissAllowingStateLoss()
                        }
                    } else {
                        showToast("网络异常，请重试")
                        fragment.dismissAllowingStateLoss()
                    }

                }
            }
        ) }

        val astrolabeView = view.findViewById<View>(R.id.astrolabe)
        astrolabeView.applyPressScale(false)
        astrolabeView.setDuplicateClickListener {
            bindJob(
            launchOnMain {
                showLoadingDialog(activity = activity, params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)).let { dialog ->
                    val res = ServiceLocator.get<ChatRoomApi>().archives().execute()
                    dialog.dismissAllowingStateLoss()
                    if (res is ApiResult.Failure<*>) ErrorLogger.log(res)
                    if (res is ApiResult.Success) {
                        val archives = res.data.data
                        // With no saved archives the user's own profile is sent; otherwise the
                        // user picks one of the archives in another activity.
                        if (archives.items.isEmpty()) {
                            checkProfileAndProceed()
                        } else { // 点击上方选择发送的个人档案
                            // The picker is started from LoginNavigator.toIntent, and its returned
                            // Intent is parsed by SelectProfileResult.fromIntent.
                            activity.startActivityForResultCallback(ServiceLocator.get<LoginNavigator>().toIntent(activity)) { resultCode, data ->
                                val selectProfileResult = data.let { new ->
                                    SelectProfileResult.fromIntent(new)
                                }
                                // When the result holds no profile, nothing is sent and the panel
                                // stays open.
                                selectProfileResult?.let {
                                    // The second argument is true only when the local mic user
                                    // sits on an Anonymous seat, and false when there is no local
                                    // mic user.
                                    rtcEngine.imController.sendMessage2(
                                        AstrolabeContent(it.uid, it.star, it.nickname, it.birthday, it.latitude.parseLocalizedDouble().toString(), it.longitude.parseLocalizedDouble().toString()),
                                        rtcEngine.micController.localMicUser?.micType == MicType.Anonymous
                                    )
                                    fragment.dismissAllowingStateLoss()
                                }
                            }
                        }
                    }
                }
            }
        )
        }

        val diceView = view.findViewById<View>(R.id.dice)
        diceView.applyPressScale(false)
        // No request is made here; the panel closes right after diceClick returns.
        diceView.setDuplicateClickListener {
            diceClick.invoke()
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * Sends the signed-in user's own birth chart, or asks the user to complete the profile when a
     * birth field is missing; it returns silently when no user is signed in.
     */
    private fun checkProfileAndProceed() {
        val user = ServiceLocator.get<AccountService>().user ?: return
        // Solar birthday, birth latitude and birth longitude must all be non-empty, and a single
        // missing field is enough to block the send.
        if (user.birthdaySolar.isNullOrEmpty() || user.birthLatitude.isNullOrEmpty() || user.birthLongitude.isNullOrEmpty()) {
            // 提示需要完善个人资料后发送
            ChatRoomAlertComponent.show(activity, "astroCompleteAlert", AlertDialogComponentParams("需要完善个人资料后发送", negativeTxt =  "去完善") , block = {
                setCallback {
                    // Back press and background taps are disabled, so the alert closes only
                    // through its two buttons.
                    style = DialogStyle(enableBackPress = false, enableClickBgClose = false)
                }
                setListener(object : AlertListener{
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        // The positive button only closes the panel, and nothing is sent.
                        fragment.dismissAllowingStateLoss()
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) {
                        // The negative button opens the archive route first and then closes the
                        // panel.
                        Route.Archive().open(activity)
                        fragment.dismissAllowingStateLoss()
                    }
                })
            })
            return
        }
        // A null uid, star or nickname becomes an empty string, and star is turned into a string
        // when present.
        val uid = user.uid ?: ""
        val star = user.star?.toString() ?: ""
        val nickname = user.nickname ?: ""
        val birthday = user.birthdaySolar ?: ""
        val latitude = user.birthLatitude.parseLocalizedDouble().toString()
        val longitude = user.birthLongitude.parseLocalizedDouble().toString()
        rtcEngine.imController.sendMessage2(
            AstrolabeContent(uid = uid, star = star, nickname = nickname, birthday = birthday, latitude = latitude, longitude = longitude),
            rtcEngine.micController.localMicUser?.micType == MicType.Anonymous
        )
        fragment.dismissAllowingStateLoss()
    }

    /**
     * Maps each drawn card field by field, keeping list order, and sends all of them as a single
     * TarotContent message.
     */
    fun sendTarotItems(tarots: List<TaluoXipaiItem>) {
        val messageItems = tarots.map { item ->
            RtcImTarotItem(
                item.taluoId, item.title, item.explain, item.negative, item.picUrl, item.picUrl2,
                item.work, item.love, item.friend, item.affection
            )
        }
        rtcEngine.imController.sendMessage2(TarotContent(messageItems), rtcEngine.micController.localMicUser?.micType == MicType.Anonymous)
    }

}
