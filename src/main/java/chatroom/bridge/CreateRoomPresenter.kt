/*
 * Runs the create-room screen: it keeps the trimmed room name typed by the user, loads mic prices
 * when attached and shows them, and on confirmed submit creates the room and opens it. Text
 * changes flow into roomNameState, which both the empty-name check on submit and createAndJoin
 * read. One price request fills the two price holders, whose flows update their TextViews. The
 * view fields are assigned in onViewAttached, so price emissions and clicks need that call to have
 * happened first. Creation runs two pickers, a text check and a save request, then starts
 * ChatRoomActivity and finishes the current activity.
 */
package chatroom.bridge

import account.AccountService
import dialog.alert.AlertListener
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chatroom.ChatRoomApi
import chatroom.R
import app.chatroom.RoomLog
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import com.soltevel.picker.PickerDialog
import com.soltevel.widget.misc.text.GradientTextView
import app.monitor.NullableValueHolder
import app.monitor.ReplayFlowHolder
import app.monitor.launchShareIn
import app.monitor.launchOnMain
import app.monitor.resumeIfActive
import app.monitor.setDuplicateClickListener
import app.monitor.trimmedString
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import callbacks.ServiceLocator
import app.network.ErrorLogger
import presenter.Presenter
import pressfeedback.applyPressScale
import app.core.ResourceHelper
import app.result.ApiResult
import app.toast.showToast
import widget.font.FontWeight2
import widget.font.TextStyleHelper

/**
 * Presenter of the create-room screen: room-name input, mic price display,
 * confirmation and creation of the room, which is then opened in [ChatRoomActivity].
 */
class CreateRoomPresenter : Presenter() {

    /**
     * Starts empty and is updated only by the input's text watcher, so it always holds trimmed
     * text.
     */
    private val roomNameState: ReplayFlowHolder<String> = ReplayFlowHolder("")
    /**
     * Null until the price request succeeds; the view flow filters out nulls, so the text stays
     * untouched until then.
     */
    private val normalPriceState: NullableValueHolder<RoomMicPriceInfoRes> = NullableValueHolder(null)
    /**
     * Gets the same response object as normalPriceState; only the field shown differs.
     */
    private val anonymousPriceState: NullableValueHolder<RoomMicPriceInfoRes> = NullableValueHolder(null)

    /**
     * Asks for the room type and mic permission, checks the room name, creates the
     * room and opens it.
     */
    private fun createAndJoin() {
        // Runs strictly in order, and each failing step dismisses the loading dialog before
        // returning. The two pickers suspend one after the other, so the loading dialog appears
        // only after both keys are chosen.
        bindJob(launchOnMain {
            // Key to label pairs; the picker shows the labels and yields the key.
            val roomTypeOptions = listOf("make_friend" to "扩列交友", "talk" to "连麦聊天", "game" to "游戏开黑")
            val micPermissionOptions = listOf("apply" to "申请上麦", "free" to "直接上麦")
            val roomTypePicked = pickFromList("房间类型", roomTypeOptions)
            val micPermPicked = pickFromList("上麦权限", micPermissionOptions)
            val loading = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Middle, enableCancel = false),
            )
            // This tag is used both as the channel name sent to saveChannelName and as channelName
            // in the local room entity.
            val channelTxt = RoomLog.userTag()
            val name = roomNameState.latestValue
            // The room name has to pass the text check before the room is created
            val checkResult = ServiceLocator.get(ChatRoomApi::class.java).checkText(name).await()
            if (checkResult is ApiResult.Failure) {
                ErrorLogger.logFailure(checkResult)
            }
            // unwrap gives null for a failed result, so a failed check is logged above and then
            // ends the flow here.
            val checkOk = ErrorLogger.unwrap(checkResult) != null
            if (!checkOk) {
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }
            // The picked keys are sent, not the labels; for example, choosing the second room type
            // sends "talk".
            val saveResult = ServiceLocator.get(ChatRoomApi::class.java)
                .saveChannelName(name, channelTxt, roomTypePicked, micPermPicked).await()
            if (saveResult is ApiResult.Failure) {
                ErrorLogger.logFailure(saveResult)
            }
            val savedData = ErrorLogger.unwrap(saveResult)
            if (savedData == null) {
                loading.dismissAllowingStateLoss()
                return@launchOnMain
            }
            // The account supplies the avatar, nickname, uid and headYs for the room entity; with
            // no logged-in user, the room has already been saved but is not opened.
            val acct = ServiceLocator.get(AccountService::class.java).user
            if (acct == null) {
                loading.dismissAllowingStateLoss()
                showToast("登录状态异常")
                return@launchOnMain
            }
            // Built locally from the save response and the account, not fetched; counts and price
            // start at zero, and the picked keys go into upMicLimit and roomType.
            val roomEntity = XChannelRoom(
                avatarUrl = acct.avatar ?: "",
                channelName = channelTxt,
                channelId = savedData.channelId,
                notice = "",
                createDate = null,
                easemobRoomId = savedData.easemobRoomId,
                isRobot = 0,
                name = "",
                nameCn = name,
                nickname = acct.nickname ?: "",
                userCount = 0,
                uid = acct.uid,
                price = 0,
                upMicLimit = micPermPicked,
                roomType = roomTypePicked,
                backgroundUrl = savedData.backgroundUrl,
                headGoodLuckDynamic = null,
                headYs = acct.headYs ?: "",
            )
            val startParams0 = ChatRoomStartParams(roomEntity, "")
            // The new room is started before this activity finishes, and the loading dialog is
            // dismissed last.
            ChatRoomActivity.start(activity, startParams0)
            activity.finish()
            loading.dismissAllowingStateLoss()
        })
    }

    /** Shows a picker over the labels and resumes with the key of the picked entry. */
    private suspend fun pickFromList(title: String, list: List<Pair<String, String>>): String =
        suspendCancellableCoroutine { cont ->
            PickerDialog.Builder(activity)
                .setTitle(title)
                .setItems(list.map { it.second })
                .setOnItemSelectedListener { idx -> cont.resumeIfActive(list[idx].first) }
                .setConfirmText("确认")
                .build()
                .show()
        }

    // ── Loads the mic prices and shows them ────
    override fun onAttach() {
        // Prices are fetched with the current uid, or with an empty string when no user is logged
        // in.
        super.onAttach()
        launchOnMain {
            val chatRoomApi = ServiceLocator.get(ChatRoomApi::class.java)
            val acctUid = ServiceLocator.get(AccountService::class.java).user?.uid ?: ""
            val priceResult = chatRoomApi.micPriceInfo(acctUid).await()
            // A failed request only shows a toast, and both price views keep their earlier text.
            if (priceResult is ApiResult.Failure) {
                showToast("连麦价格获取失败")
            }
            if (priceResult is ApiResult.Success) {
                val priceInfo = priceResult.data.data
                // Both holders get the same data; each flow below reads a different text field
                // from it.
                normalPriceState.post(priceInfo)
                anonymousPriceState.post(priceInfo)
            }
        }
        // normalPriceView is lateinit, so a non-null emission before onViewAttached would throw.
        bindJob(
            normalPriceState.flow.mapNotNull { it?.value }.onEach { p ->
                normalPriceView.text = p.normalPriceText
            }.launchShareIn()
        )
        bindJob(
            anonymousPriceState.flow.mapNotNull { it?.value }.onEach { p ->
                anonymousPriceView.text = p.anonymousPriceText
            }.launchShareIn()
        )
    }

    // ── Views ──────────────────────────────────────────────
    lateinit var activity: BaseActivity

    /**
     * Assigned in onViewAttached; any use before that call throws.
     */
    private lateinit var inputRoomNameView: EditText
    private lateinit var normalPriceView: TextView
    private lateinit var anonymousPriceView: TextView
    private lateinit var permissionDescView: TextView
    private lateinit var micPermissionDescView: TextView

    override fun onViewAttached(root: View) {
        super.onViewAttached(root)
        // Room-name input
        val inputView = root.findViewById<EditText>(R.id.room_create_name_input)
        val backButton = root.findViewById<View>(R.id.room_create_back)
        backButton.setDuplicateClickListener { activity.finish() }
        // Posting on every edit keeps roomNameState in sync, including text set through setText by
        // the random-name button.
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                roomNameState.post(s.trimmedString)
            }
        })
        // Stored so the random-name handler can write into the same input.
        inputRoomNameView = inputView

        // The text and the icon share one handler, so tapping either fetches a name.
        val randomClick = listOf<View>(
            root.findViewById<View>(R.id.room_create_name_random_txt),
            root.findViewById<View>(R.id.room_create_name_random_icon),
        )
        for (view in randomClick) {
            view.setDuplicateClickListener {
                // Fills the input with a server-generated room name
                bindJob(launchOnMain {
                    // The short delay mode is used here, while creation uses the middle one.
                    val loading = showLoadingDialog(
                        activity = activity,
                        params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false),
                    )
                    val randomResult = ServiceLocator.get(ChatRoomApi::class.java).randomRoomName().await()
                    if (randomResult is ApiResult.Success) {
                        // A null name clears the input; the watcher then posts the empty string.
                        inputRoomNameView.setText(randomResult.data.data.name ?: "")
                    }
                    if (randomResult is ApiResult.Failure) {
                        ErrorLogger.logFailure(randomResult)
                    }
                    // Dismissed on success and on failure alike.
                    loading.dismissAllowingStateLoss()
                })
            }
        }

        // Gives press feedback; the click handler is empty, so a tap does nothing further.
        root.findViewById<View>(R.id.room_create_price_layout).apply {
            applyPressScale(false, true)
            setDuplicateClickListener {}
        }
        // The description text is looked up inside its own container, not from the root.
        permissionDescView = root.findViewById<View>(R.id.room_create_permission).findViewById(R.id.room_create_permission_desc)
        root.findViewById<View>(R.id.room_create_permission).apply {
            applyPressScale(false, true)
            setDuplicateClickListener {}
        }
        micPermissionDescView = root.findViewById<View>(R.id.room_create_mic_permission).findViewById(R.id.room_create_mic_permission_desc)
        root.findViewById<View>(R.id.room_create_mic_permission).apply {
            applyPressScale(false, true)
            setDuplicateClickListener {}
        }
        root.findViewById<View>(R.id.room_create_price_layout).apply {
            applyPressScale(false, true)
            setDuplicateClickListener {}
        }

        normalPriceView = root.findViewById<TextView>(R.id.room_create_price_normal_price)
        anonymousPriceView = root.findViewById<TextView>(R.id.room_create_price_anonymous_price)

        // Submit
        val submitButton = root.findViewById<View>(R.id.room_create_btn)
        submitButton.applyPressScale()
        submitButton.setDuplicateClickListener {
            // A name of only spaces trims to empty, so it stops here with a toast and no dialog.
            if (roomNameState.latestValue.trim().isEmpty()) {
                showToast("请输入房间名称")
                return@setDuplicateClickListener
            }
            // Nothing is created until the positive button is pressed; the negative button only
            // closes the dialog.
            ChatRoomAlertComponent.show(
                activity,
                "createRoomAlert",
                AlertDialogComponentParams("创建房间"),
            ) {
                setListener(object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        createAndJoin()
                    }
                    override fun onNegative(dialog: PresenterDialogFragment) = Unit
                })
            }
        }

        // Gradient text on the submit button
        root.findViewById<GradientTextView>(R.id.room_create_btn_txt).apply {
            TextStyleHelper.applyToView(this, FontWeight2.Medium)
            // Four color stops at 0, 0.33, 0.66 and 1.0 split the text width into three roughly
            // equal bands.
            setGradientColors(
                listOf(
                    0.0f to ResourceHelper.getColor(R.color.room_create_gradient_start),
                    0.33f to ResourceHelper.getColor(R.color.room_create_gradient_second),
                    0.66f to ResourceHelper.getColor(R.color.room_create_gradient_third),
                    1.0f to ResourceHelper.getColor(R.color.room_create_gradient_end),
                ),
            )
        }
    }
}
