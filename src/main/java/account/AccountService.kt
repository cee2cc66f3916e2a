package account

import app.user.ProfileState
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.coroutines.flow.Flow

/**
 * 账户服务接口
 *
 * 定义了用户账户相关的核心操作，包括用户信息管理、登录状态同步等
 *
 * 功能：
 * - 获取当前用户信息
 * - 监听用户状态变化
 * - 分发用户操作事件
 * - 显示消息对话框
 *
 */
interface AccountService {
    /**
     * 获取当前用户信息
     *
     * @return 当前登录用户，未登录时返回null
     */
    val user: AppUser?

    /**
     * 用户信息变化流
     *
     * 当用户信息更新时发出更新
     *
     * @return 用户信息流
     */
    val userFlow: Flow<AppUser>

    /**
     * 分发用户操作事件
     *
     * 用于通知用户状态的变化
     *
     * @param userEvent 用户操作事件，包含操作类型和相关数据
     * @param source 操作发起方的标识，用于日志记录
     */
    fun dispatchEvent(userEvent: ProfileState, source: String)

    /**
     * 用户状态变化流
     *
     * 当用户登录、登出或信息更新时发出事件
     *
     * @return 用户操作事件流
     */
    val eventFlow: Flow<ProfileState>

    /**
     * 显示消息对话框
     *
     * @param msg 要显示的消息内容
     */
    fun showMessageDialog(msg: String)
}
