/*
 * Holds the current AppUser in the component_account key-value store under current_user; null
 * means no user is stored.
 */
package account

import com.zalberia.xuance.component.account.model.AppUser
import preferences.KeyValueStore

/**
 * 账户组件的键值存储类
 *
 * 继承KeyValueStore，用于管理账户相关的数据存储
 *
 * 功能：
 * - 存储和管理当前登录用户的信息
 */
object AccountComponent : KeyValueStore("component_account") {
    @Suppress("UNCHECKED_CAST")
    var currentUser: AppUser? by nullableObjectDelegate("current_user", AppUser::class.java as Class<AppUser?>)
}
