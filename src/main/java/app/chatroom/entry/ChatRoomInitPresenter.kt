/*
 * Opens a chat room once this presenter is attached. The current user's uid is compared with the
 * room owner's uid: the owner enters at once, and anyone else first fetches channel info, then
 * either enters or sees a room-not-exist alert. enterRoom fills a string-keyed injection map,
 * reuses or starts an RTC engine, and attaches a composite of child presenters to the content view
 * with that map. activity, fragment and initStartParams must be set before attach. onViewAttached
 * must have run before onAttach, because both paths read the views it stores.
 */
package app.chatroom.entry

import android.view.View
import account.AccountService
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.chatroom.RoomSettings
import app.chatroom.inject.ChatRoomMessagePresenter
import app.chatroom.mic.ChatRoomMicEffectPresenter
import app.chatroom.mic.ChatRoomMicPresenter
import app.chatroom.mic.ChatRoomMutePresenter
import app.chatroom.mic.ChatRoomSelfMicPresenter
import app.chatroom.mic.RoomMicUserNetStatePresenter
import app.chatroom.props.ChatRoomPropsPresenter
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.dialog4.DialogStyle
import app.binding.core.InjectParams
import app.monitor.DimenUtil
import app.monitor.TextUtils2
import app.monitor.launchOnMain
import app.monitor.orZeroInt
import app.monitor.resumeIfActive
import app.network.ErrorLogger
import app.result.ApiResult
import app.dorvarel.DorvaRelWindowManager
import app.dorvarel.RtcEngineHolder
import app.room.users.UserJoinedPresenter
import app.rtc.micqueue.MicType
import app.rtc.room.RoomInfo
import app.rtc.room.RoomLeaveType
import app.user2.UserProfile
import callbacks.ChatRoomRegistry
import callbacks.ServiceLocator
import chat.room.exit.ChatRoomDisbandPresenter
import chat.room.exit.ChatRoomExitPresenter
import chatroom.notice.ChatRoomSettingFragment
import chatroom.notice.RoomNoticePresenter
import chatroom.notice.SettingAction
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.create.CreateRoomRes
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import presenter.Presenter
import presenter.SelfRoomRef
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

internal class ChatRoomInitPresenter : Presenter() {

    /**
     * Put into the injection map under the framework Activity key, so child presenters receive it.
     */
    lateinit var activity: BaseActivity

    lateinit var fragment: BaseFragment

    /**
     * The composite built in enterRoom attaches to this view.
     */
    private lateinit var contentView: View

    /**
     * Shown or hidden only on the non-owner path in onAttach.
     */
    private lateinit var propsEntranceView: View

    private fun enterRoom(room: XChannelRoom) {
        val map = LinkedHashMap<String, Any>()
        map["framework:mvp:Activity"] = activity
        map["framework:mvp:Fragment"] = fragment
        // The room passed in replaces the one in initStartParams, but the engine key is kept, so
        // an engine already stored under that key is found below.
        val start = ChatRoomStartParams(room = room, rtcEngineKey = initStartParams.rtcEngineKey)
        val r = start.room
        //module account
        val currentUser = ServiceLocator.get(AccountService::class.java).user
        val uid = currentUser?.uid
        // Two null uids also compare equal, so a missing user matches a room whose uid is null.
        val isSelf = uid == start.room.uid
        map["feature:chat_room:RoomStartParams"] = start
        map["feature:chat_room:SelfRoomRef"] = SelfRoomRef(isSelf)
        map["feature:chat_room:ChatRoomSettingAction"] = SettingAction()
        // A missing uid is injected as an empty string rather than null.
        map["feature:chat_room:CurrentLoginUid"] = uid.orEmpty()
        val createRoomRes =
            CreateRoomRes(r.channelId.orEmpty(), r.easemobRoomId.orEmpty(), null)
        // A new engine is built and started only when the holder has none for this key; otherwise
        // the existing one is injected unchanged.
        var rtcEngine2 = RtcEngineHolder.findEngine(start.rtcEngineKey)
        if (rtcEngine2 == null) {
            // The room uid string goes through TextUtils2.toIntOrDefault, and a null user count
            // becomes 0 through orZeroInt.
            val info = RoomInfo(
                createRoomRes.channelId.orEmpty(), r.channelName.orEmpty(),
                r.nameCn.orEmpty(), createRoomRes.easemobRoomId.orEmpty(),
                TextUtils2.toIntOrDefault(r.uid), r.userCount.orZeroInt()
            )
            // With no logged-in user, the profile is built with null fields and only the mic type
            // set.
            val user = currentUser?.let {
                UserProfile(
                    it.avatar.orEmpty(), it.nickname.orEmpty(), it.uid.orEmpty(), MicType.Normal,
                    it.headGoodLuckStatic.orEmpty(), it.headChatBubble.orEmpty()
                )
            } ?: UserProfile(null, null, null, MicType.Normal, null, null)
            val params = RtcParams(info, user, RtcMode.Mic1V1, true)
            rtcEngine2 = RtcEngine2(params).also { it.start() }
        }
        map["feature:chat_room:RtcEngine"] = rtcEngine2

        // Children are added in this order. Shared children come first, then the owner gets the
        // self-mic and disband presenters, and everyone else gets the exit, mic and follow
        // presenters.
        Presenter().apply {
            val composite = this
            //框架
            composite.addChild(ChatRoomSettingFragment())
            composite.addChild(ChatRoomBasicInfoPresenter())
            composite.addChild(ChatRoomMessagePresenter())
            composite.addChild(ChatRoomPropsPresenter())
            composite.addChild(ChatRoomHeaderPresenter())
            composite.addChild(UserJoinedPresenter())
            composite.addChild(ChatRoomPresenter())
            composite.addChild(ChatRoomMicEffectPresenter())
            composite.addChild(RoomNoticePresenter())
            composite.addChild(ChatRoomMutePresenter())
            composite.addChild(RoomMicUserNetStatePresenter())
            if (isSelf) {
                composite.addChild(ChatRoomSelfMicPresenter())
                composite.addChild(ChatRoomDisbandPresenter())
            } else {
                composite.addChild(ChatRoomExitPresenter())
                composite.addChild(ChatRoomMicPresenter())
                composite.addChild(ChatRoomFollowPresenter())
            }
            //注册registry
            ServiceLocator.get(ChatRoomRegistry::class.java).register(composite)
            attachView(contentView)
            // The map reaches the children through InjectParams, so every key above must be filled
            // before this call.
            attach(InjectParams(map))
            // This presenter takes the block that destroys the composite and detaches its view, so
            // the composite's teardown is tied to this presenter.
            this@ChatRoomInitPresenter.runWhenAttached {
                composite.destroy()
                detachView()
            }
        }

    }

    /**
     * The alert waits at most 3 seconds (3000 ms). After either button or the timeout, the window
     * is closed, the engine for the key is destroyed with Exit, and the activity finishes. The job
     * is bound to this presenter.
     */
    private fun showRoomNotExist() {
        bindJob(launchOnMain {
            withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
                // Either button resumes the wait. resumeIfActive keeps a tap from resuming a
                // continuation that the timeout has already cancelled.
                suspendCancellableCoroutine<Unit> { cont ->
                    ChatRoomAlertComponent.show(
                        activity, "roomNotExistAlert", AlertDialogComponentParams(
                            title = "${initStartParams.room.nameCn.orEmpty()}不存在",
                            positiveTxt = "我知道了",
                            negativeTxt = null
                        )
                    ) {
                        setCallback {
                            // Back press and background taps are disabled, so only a button or the
                            // timeout ends the wait.
                            style = (
                                DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                            )
                        }
                        setListener(object : AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                cont.resumeIfActive(Unit)
                            }

                            override fun onNegative(dialog: PresenterDialogFragment) {
                                cont.resumeIfActive(Unit)
                            }
                        })
                    }
                }
            }
            // This runs both after a button tap and after the 3 seconds expire, since
            // withTimeoutOrNull returns null instead of throwing.
            DorvaRelWindowManager.close("room not exist", null)
            RtcEngineHolder.findEngine(initStartParams.rtcEngineKey)
                ?.destroy(RoomLeaveType.Exit)
            activity.finish()
        })
    }

    override fun onAttach() {
        super.onAttach()
        val currentUser = ServiceLocator.get(AccountService::class.java).user
        val uid = currentUser?.uid
        val isSelf = uid == initStartParams.room.uid
        if (isSelf) {
            enterRoom(initStartParams.room)
        } else {
            // A rootToolOnOff of 0 hides the props entrance, and any other value shows it.
            if (RoomSettings.rootToolOnOff == 0) {
                DimenUtil.hide(propsEntranceView)
            } else {
                DimenUtil.show(propsEntranceView)
            }
            bindJob(launchOnMain {
                val api = ServiceLocator.get(ChatRoomApi::class.java)
                // A null channel name is sent as an empty string.
                val result =
                    api.channelInfo(initStartParams.room.channelName.orEmpty()).await()
                // Failure is logged and the activity finishes. These are two separate checks, so a
                // result of any other type does nothing.
                if (result is ApiResult.Failure) {
                    ErrorLogger.log(result)
                    activity.finish()
                }
                if (result is ApiResult.Success) {
                    val room = result.data.data.room
                    // Success without a room shows the not-exist alert instead of entering.
                    if (room == null) {
                        showRoomNotExist()
                    } else {
                        enterRoom(room)
                    }
                }
            })
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        contentView = view
        // Both views are stored here because the onAttach paths read them.
        propsEntranceView = view.findViewById(R.id.room_entrance_props)
    }

    /**
     * Must be assigned before attach, because onAttach reads its room and enterRoom reads its
     * engine key.
     */
    lateinit var initStartParams: ChatRoomStartParams
}
