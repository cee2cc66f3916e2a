package account

import app.monitor.lazyNone
import callbacks.AccountExtraImpl
import callbacks.ServiceLocator

/**
 * 账户服务注册器
 *
 * 负责注册和管理账户相关的服务实现，将 AccountService 接口与其实现类绑定
 *
 * 功能：
 * - 注册 AccountService 接口与 AccountServiceImpl 实现
 * - 提供服务的延迟初始化机制
 *
 */
class AccountPluginRegistrar : AccountExtraImpl {
    override fun configure(plugin: ServiceLocator) {
        // lazyNone defers creating AccountServiceImpl until the service is first looked up.
        plugin.register(AccountService::class.java, lazyNone { AccountServiceImpl() })
    }
}
