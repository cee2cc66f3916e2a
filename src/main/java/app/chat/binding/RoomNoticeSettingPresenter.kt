/*
 * Drives a screen for editing a chat room's notice. Every edit in the input box is posted to
 * textState, which updates a length counter and supplies the text when the user confirms.
 * Confirming runs a text check and then a channel update behind a loading dialog that cannot be
 * cancelled. On success, the new notice goes back to the caller as the activity result. The
 * confirm button's top margin follows the soft keyboard height.
 */
package app.chat.binding

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chatroom.ChatRoomApi
import chatroom.ChatRoomColor
import chatroom.R
import app.core.ResourceHelper
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.ReplayFlowHolder
import app.monitor.launchOnMain
import app.monitor.observeSoftInput
import app.monitor.setDuplicateClickListener
import app.monitor.toFilteredFlow
import app.monitor.CollectScope
import app.monitor.dpToPxInt
import app.monitor.dpToPx
import app.monitor.setMargins
import app.network.ErrorLogger
import app.result.ApiResult
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingResult
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.widget.misc.text.GradientTextView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import widget.font.FontWeight2
import widget.font.TextStyleHelper
import drawable.ShapeBuilder
import app.toast.showToast
import pressfeedback.applyPressScale

class RoomNoticeSettingPresenter : Presenter() {

    /**
     * 关联的Activity引用
     */
    lateinit var activity: BaseActivity

    /**
     * 房间公告设置参数
     */
    lateinit var params: RoomNoticeSettingParams

    /**
     * 视图引用（在 onViewAttached 中初始化）
     */
    private lateinit var confirmView: View
    private lateinit var inputView: EditText
    private lateinit var inputLenView: TextView

    /**
     * 文本状态流（用于输入）
     */
    private val textState = ReplayFlowHolder("")

    /**
     * 组件绑定回调
     */
    override fun onAttach() {
        // Reads inputView, inputLenView and confirmView, so onViewAttached must have run first or
        // the lateinit access throws. The keyboard listener below sets confirmView's top margin to
        // 21dp plus the keyboard height, so a height of 0 leaves just 21dp.
        super.onAttach()
        // Only a non-empty existing notice is written back. setText fires the TextWatcher, so
        // textState and the counter pick up the backfilled text as well.
        params.notice.toFilteredFlow { it.isNotEmpty() }.ifPresent {
            //回填当前公告
            inputView.setText(it)
        }
        // Shows the untrimmed length over 100, so "hello" gives "5/100". distinctUntilChanged
        // skips repeated posts of the same text.
        bindJob(CollectScope.collect(textState.flow.distinctUntilChanged().onEach {
            //更新输入框长度
            inputLenView.setText("${it.length}/100")
        }))
        //监听键盘高度变化
        bindJob(CollectScope.collect(activity.observeSoftInput().onEach { (_, softInputHeight) ->
            confirmView.setMargins(top = 21.dpToPxInt() + softInputHeight)
        }))
    }

    /**
     * 更新房间公告
     */
    private fun updateNotice(s: String) {
        bindJob(launchOnMain {
            // Cancel is disabled, so the dialog stays up until one of the dismiss calls below,
            // which cover both the early return and the normal end.
            val loadingDialog = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )
            // The text is checked before anything is saved. If the check fails, it is logged and
            // the channel update is never sent.
            val req = ServiceLocator.get<ChatRoomApi>().checkText(text = s).execute()
            if (req is ApiResult.Failure) {
                ErrorLogger.log(req)
                loadingDialog.dismissAllowingStateLoss()
                return@launchOnMain
            }
            val result =
                ServiceLocator.get<ChatRoomApi>().updateChannel(params.channelId, params.channelName, s).execute()

            // On success, the notice travels back in the result intent and the activity closes. On
            // failure, the error is only logged and the screen stays open, so the user can try
            // again.
            if (result is ApiResult.Success) {
                val response = result.data
                val res = response.data
                showToast("保存成功")
                activity.setResult(
                    Activity.RESULT_OK,
                    RoomNoticeSettingResult(s).toResultIntent()
                )
                activity.finish()
            }
            if (result is ApiResult.Failure) {
                ErrorLogger.log(result)
            }
            loadingDialog.dismissAllowingStateLoss()
        })
    }

    /**
     * 渲染UI
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val tv_title = view.findViewById<GradientTextView>(R.id.notice_setting_title)
        TextStyleHelper.applyToView(tv_title, FontWeight2.Medium)
        // Four colour stops spaced evenly from 0 to 1 across the title.
        tv_title.setGradientColors(
            listOf(
                0.00f to ResourceHelper.getColor(ChatRoomColor.titleGradientStart),
                0.33f to ResourceHelper.getColor(ChatRoomColor.titleGradientSecond),
                0.66f to ResourceHelper.getColor(ChatRoomColor.titleGradientThird),
                1.00f to ResourceHelper.getColor(ChatRoomColor.titleGradientEnd),
            )
        )
        //关闭
        val v_close = view.findViewById<View>(R.id.notice_setting_close)
        // Closing finishes the activity without setting a result.
        v_close.setDuplicateClickListener {
            activity.finish()
        }

        //输入框
        inputView = view.findViewById<EditText>(R.id.notice_setting_input)
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Every change, including the backfilled notice, is posted to textState, which
                // starts as an empty string.
                textState.post(p0.toString())
            }
        })
        view.findViewById<View>(R.id.notice_setting_input_bg).background = ShapeBuilder.create {
            radius(8f.dpToPx())
            solidColor(ResourceHelper.getColor(ChatRoomColor.inputBackground))
        }
        inputLenView = view.findViewById<TextView>(R.id.notice_setting_input_len)

        confirmView = view.findViewById<View>(R.id.notice_setting_confirm)
        confirmView.applyPressScale(false)

        //提交
        confirmView.setDuplicateClickListener {
            // The text is trimmed before the check, so "  hi " submits "hi". Input that is only
            // whitespace shows the empty-input toast instead of sending a request.
            textState.latestValue.trim().toFilteredFlow { it.isNotEmpty() }.ifPresent {
                updateNotice(it)
            }.orElse {
                showToast("不能为空")
            }
        }
    }
}
