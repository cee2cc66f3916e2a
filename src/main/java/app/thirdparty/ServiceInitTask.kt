package app.thirdparty

import app.core.AppContextHolder
import callbacks.ContextInitializer
import callbacks.ResultHandler
import callbacks.ServiceLocator
import app.service.ServiceRegistry

/**
 * <h1>服务初始化任务</h1>
 *
 * <p>通过 [ServiceRegistry] 收集 [ResultHandler] 和 [ContextInitializer] 实例并执行相关初始化。</p>
 *
 * <h2>初始化数据</h2>
 * <ul>
 *   <li>处理 [ResultHandler] — 传入 [ServiceLocator] 实例</li>
 *   <li>初始化 [ContextInitializer] — 传入全局 Application</li>
 * </ul>
 *
 * @see ResultHandler
 * @see ContextInitializer
 */
internal class ServiceInitTask : InitTask("initService") {
    override fun execute(name: String) {
        // 1. 处理 [ResultHandler]
        val servicesResults = ServiceRegistry.collect(ResultHandler::class.java)
        // Every ResultHandler runs before any ContextInitializer. An empty collection simply skips
        // its step.
        servicesResults.forEach { it.handle(ServiceLocator.getInstance()) }

        // 2. 初始化 [ContextInitializer]
        val servicesContext = ServiceRegistry.collect(ContextInitializer::class.java)
        // Each initializer receives the global Application, not an Activity.
        servicesContext.forEach { it.init(AppContextHolder.application) }
    }
}
