/*
 * Shows a chat room's notice in two ways: tapping the notice view fetches the channel info and
 * pops the notice up, while a Notice event from the setting action opens the notice settings
 * screen. Both paths run on the main thread in jobs passed to bindJob and show a short-delay,
 * non-cancellable loading dialog around the fetch. Only the settings path uses the cached notice
 * field: it fills the field from a fetch, updates it from the screen's result, and skips the fetch
 * while the field is non-null.
 */
package chatroom.notice

import android.view.View
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.EventListener
import app.monitor.launchOnMain
import app.monitor.setDuplicateClickListener
import app.monitor.startActivityForResultCallback
import app.monitor.toFilteredNonNull
import app.network.ErrorLogger
import app.result.ApiResult
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingActivity
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingResult
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import pressfeedback.applyPressScale
import presenter.Presenter
import privacy.popup.PopupText
import privacy.popup.PrivacyPopup

/**
 * 房间公告展示器（公告预览弹窗 + 公告编辑入口）
 */
internal class RoomNoticePresenter : Presenter() {

    lateinit var activity: BaseActivity
    lateinit var startParams: ChatRoomStartParams
    lateinit var settingAction: SettingAction
    /**
     * Cached notice for the settings path; null means it must be fetched before the screen opens.
     */
    private var notice: String? = null

    private fun launchNotice() {
        bindJob(launchOnMain {
            // A cached null means the notice has not been loaded yet, so only then is it fetched;
            // a cached empty string skips the fetch and still opens the screen.
            var currentNotice = notice
            if (currentNotice == null) {
                val loadingDialog = showLoadingDialog(
                    activity = activity,
                    params = LoadingDialogComponentParams(
                        showLoadingDelay = DelayMode.Short,
                        enableCancel = false,
                    ),
                )
                val result = ServiceLocator.get(ChatRoomApi::class.java)
                    .channelInfo(startParams.room.channelName ?: "")
                    .await()
                // Dismissed before the result is inspected, so the dialog closes on both success
                // and failure.
                loadingDialog.dismissAllowingStateLoss()
                if (result is ApiResult.Failure) ErrorLogger.log(result)
                // A room with no notice leaves the cache null, so every later open fetches again,
                // even though this open passes an empty notice.
                result.onSuccess { notice = it.data.room?.notice }
                // On failure this is null, so the check below stops here without opening the
                // settings screen; a missing notice becomes empty.
                currentNotice = ErrorLogger.unwrap(result)?.let { it.room?.notice ?: "" }
            }
            // Only a failed fetch stops here; an empty notice still opens the settings screen.
            if (currentNotice == null) return@launchOnMain

            val startIntent = RoomNoticeSettingActivity.createIntent(
                activity,
                RoomNoticeSettingParams(
                    channelName = startParams.room.channelName ?: "",
                    channelId = startParams.room.channelId ?: "",
                    notice = currentNotice,
                )
            )
            // The cache is replaced only when the screen returns a result that parses, so the next
            // open passes the edited notice without a fetch.
            activity.startActivityForResultCallback(startIntent) { _, data ->
                val result = RoomNoticeSettingResult.fromIntent(data)
                if (result != null) {
                    notice = result.newNotice
                }
            }
        })
    }

    override fun onAttach() {
        super.onAttach()
        // Reacts only to HomeTabState.Notice; every other tab state is ignored.
        val listener = object : EventListener<HomeTabState> {
            override fun onEvent(event: HomeTabState) {
                if (event == HomeTabState.Notice) {
                    launchNotice()
                }
            }
        }
        // 解绑时移除监听
        runWhenAttached {
            settingAction.removeListener(listener)
        }
        // Each attach builds a new listener, so the removal registered above must refer to this
        // same instance.
        settingAction.addListener(listener)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val v = view.findViewById<View>(R.id.room_notice)
        v.applyPressScale(false)
        // Unlike the settings path, this fetches on every click and neither reads nor updates the
        // cached notice.
        v.setDuplicateClickListener {
            bindJob(launchOnMain {
                val loadingDialog = showLoadingDialog(
                    activity = activity,
                    params = LoadingDialogComponentParams(
                        showLoadingDelay = DelayMode.Short,
                        enableCancel = false,
                    ),
                )

                val result =
                        ServiceLocator.get(ChatRoomApi::class.java)
                            .channelInfo(
                                startParams.room.channelName ?: ""
                            ).await()
                result.onSuccess {
                    val notice = it.data.room?.notice
                    // Only a non-null, non-empty notice opens the popup; a missing notice or ""
                    // shows nothing.
                    notice.toFilteredNonNull { it.isNotEmpty() }
                        .ifPresent {
                            PrivacyPopup.create(
                                v, activity, PopupText(it)
                            ).show()
                        }
                }
                // A failure is logged without a popup or any other message on screen.
                if (result is ApiResult.Failure) ErrorLogger.log(result)
                // The dialog closes only after the result is handled, so on success it stays up
                // until the popup has been shown.
                loadingDialog.dismissAllowingStateLoss()
            })
        }
    }
}
