/*
 * Handles account events. dispatchEvent first writes the user into AccountComponent, emits edited
 * users on the user flow, and then republishes every event on the event flow. The user property
 * reads straight from AccountComponent, so every instance sees the same current user, but each
 * instance has its own two flows. showMessageDialog separately shows a one-button dialog over the
 * current activity.
 */
package account

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import app.core.AppContextHolder
import com.zalberia.xuance.R
import logging.LogManager
import app.monitor.createSharedFlow
import app.user.ProfileState
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.Flow

/**
 * 账户服务实现类
 *
 * 实现 [AccountService] 接口，提供用户账户相关的核心服务
 *
 * 功能：
 * - 管理用户登录状态
 * - 处理用户信息更新和同步
 * - 发布用户事件流和用户信息流
 * - 显示用户相关的消息对话框
 *
 */
class AccountServiceImpl : AccountService {
    /**
     * Both flows are fed with tryEmit, which returns false instead of suspending when a value
     * cannot be taken. The return value is ignored here.
     */
    private val _eventFlow: MutableSharedFlow<ProfileState> = createSharedFlow(1)
    private val _userFlow: MutableSharedFlow<AppUser> = createSharedFlow(0)

    /**
     * 获取当前用户信息
     *
     * @return 当前登录用户对象，未登录时返回 null
     */
    override val user: AppUser?
        get() = AccountComponent.currentUser

    /**
     * 获取用户信息更新流
     *
     * 当用户信息更新时发射新的用户对象
     *
     * @return 用户信息更新流
     */
    override val userFlow: Flow<AppUser>
        get() = _userFlow

    /**
     * 获取事件流
     *
     * 提供用户状态变化事件，可用于监听用户登录状态变化
     *
     * @return 事件流，包含用户状态变化信息
     */
    override val eventFlow: Flow<ProfileState>
        get() = _eventFlow.asSharedFlow()

    /**
     * 派发用户事件
     *
     * 根据事件类型更新用户信息，并将事件发布到事件流中
     *
     * @param userEvent 用户事件，包括登录、登出和信息更新事件
     * @param source 事件来源标识，用于日志追踪
     */
    override fun dispatchEvent(userEvent: ProfileState, source: String) {
        when(userEvent) {
            is ProfileState.LoggedIn -> {
                LogManager.i("AccountPlugin", "user login $source")
                AccountComponent.currentUser = userEvent.user
            }

            // Empty is matched by equality, not with is, so it is a single object.
            ProfileState.Empty -> {
                LogManager.i("AccountPlugin", "user logout $source")
                AccountComponent.currentUser = null
            }

            is ProfileState.Editing -> {
                // A replacement user takes precedence, and oldUserEditAction is not run in that
                // case.
                val alterUser = userEvent.userInfoEdit.replaceUser
                if(alterUser != null) {
                    LogManager.i("AccountPlugin", "update user info $source")
                    AccountComponent.currentUser = alterUser
                    _userFlow.tryEmit(alterUser)
                } else {
                    // When no user is stored, the edit action is skipped and nothing goes to the
                    // user flow. The event is still emitted at the end.
                    val currentUser = AccountComponent.currentUser
                    if(currentUser != null) {
                        LogManager.i("AccountPlugin", "update user info(action) $source")
                        // 在当前用户对象上执行修改操作
                        userEvent.userInfoEdit.oldUserEditAction.invoke(currentUser)
                        // Unlike the replaceUser branch, the mutated object is emitted without
                        // being reassigned to AccountComponent.currentUser.
                        _userFlow.tryEmit(currentUser)
                    }
                }
            }
        }

        // This runs after the state change for every event type, so a collector that sees LoggedIn
        // or Empty already finds user updated.
        _eventFlow.tryEmit(userEvent)
    }

    /**
     * 显示自定义消息对话框
     *
     * 创建并显示一个包含指定消息的对话框，用户可以通过点击按钮关闭对话框
     *
     * @param msg 要显示在对话框中的消息内容
     */
    override fun showMessageDialog(msg: String) {
        // The dialog is attached to whichever activity AppContextHolder reports as current.
        val activity = AppContextHolder.currentActivity
        val inflater = LayoutInflater.from(activity)
        // The view is inflated without a parent, and the AlertDialog takes ownership of it through
        // setView.
        val dialogView = inflater.inflate(R.layout.dialog_cancel_log_off, null)

        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = msg

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

        val btnDone = dialogView.findViewById<Button>(R.id.btnDone)
        // The dialog offers no other action; the button only dismisses it.
        btnDone.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    companion object
}
