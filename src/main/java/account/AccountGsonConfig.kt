/*
 * Registers AppUserGsonAdapter on the GsonBuilder passed to configure, so Gson built from that
 * builder reads and writes AppUser through the adapter.
 */
package account

import app.user.AppUserGsonAdapter
import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder
import com.zalberia.xuance.component.account.model.AppUser

/**
 * 账户组件的Gson配置
 *
 * 实现[GsonConfigurer]接口，用于为Gson注册自定义类型适配器
 *
 * 功能：
 * - 注册[AppUser]类的自定义适配器
 *
 */
class AccountGsonConfig : GsonConfigurer {
    override fun configure(builder: GsonBuilder) {
        builder.registerTypeAdapter(AppUser::class.java, AppUserGsonAdapter())
    }
}
