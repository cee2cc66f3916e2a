package app.thirdparty

import android.app.Application
import account.AccountService
import app.chatroom.rtc.RtcInit
import app.config2.CacheDirectories
import app.core.AppConfig
import app.core.AppContextHolder
import app.im.config.ChatManager2
import app.json.GsonProvider
import app.json.JsonAdapters
import logging.LogManager
import app.monitor.AppConfigHolder
import app.monitor.init
import app.service.ServiceRegistry
import callbacks.AccountExtraImpl
import callbacks.GsonConfigurer
import callbacks.ServiceLocator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import preferences.KeyScope
import preferences.PreferenceSetup
import preferences.StoreConfig

/**
 * <h1>基础初始化任务</h1>
 *
 * <p>最先执行的初始化任务，完成全局上下文、日志、偏好存储和序列化等基础设施的初始化。</p>
 *
 * <h2>初始化内容</h2>
 * <ul>
 *   <li>基础模块初始化 — 传入 Application</li>
 *   <li>日志初始化 — 配置日志输出并打印版本信息</li>
 *   <li>注册上下文与日志代理 — [AppContextLoggerImpl]</li>
 *   <li>偏好存储初始化 — [PreferenceSetup.init]</li>
 *   <li>执行所有 [AccountExtraImpl] 扩展</li>
 *   <li>注册 Gson 适配器 — [JsonAdapters] + [RtcInit.registerGsonAdapters] + [ChatManager2.registerTypeAdapters] + 所有 [GsonConfigurer]</li>
 *   <li>初始化 [GsonProvider] — 全局可访问的 Gson 实例</li>
 *   <li>注册 H5 导航器 — [RouterInitializer.registerNavigator]</li>
 *   <li>初始化缓存目录 — [CacheDirectories.initDirectories]</li>
 * </ul>
 *
 * <h2>执行顺序</h2>
 * <p>在 [TaskRunner] 中最先执行。</p>
 *
 * @see TaskRunner
 * @see GsonProvider
 * @see CacheDirectories
 */
internal class BasicInitTask : InitTask("basic") {

    /**
     * Steps run in a fixed order. GsonProvider.init comes only after every adapter source has
     * written to gsonBuilder.
     */
    override fun execute(name: String) {

        // 1. 初始化基础模块
        val contextHolder = AppContextHolder
        init(contextHolder.application)

        // 2. 初始化日志
        LogManager.init(AppConfig.debug, contextHolder.application)
        // Logging is switched on in debug and release builds alike; debug is passed only to
        // init.
        LogManager.setLogEnabled(true)
        LogManager.logger.log("AppStart", "${AppConfig.versionName}.${AppConfig.versionCode}")

        // 3. 注册上下文与日志代理
        AppConfigHolder.setConfig(AppContextLoggerImpl())

        // 4. 初始化偏好存储
        PreferenceSetup.init(contextHolder.application, ServiceConfigProviderImpl())

        // 5. 执行账号扩展配置
        val extensions = ServiceRegistry.collect(AccountExtraImpl::class.java)
        // If collect finds no extensions, the loop does nothing. Each extension gets the shared
        // ServiceLocator instance.
        for (extension in extensions) {
            extension.configure(ServiceLocator.getInstance())
        }

        // 6. 创建 GsonBuilder
        val gsonBuilder = GsonBuilder()

        // 7. 注册基础类型适配器
        JsonAdapters.register(gsonBuilder)
        RtcInit.registerGsonAdapters(gsonBuilder)
        // The fixed adapters go in before the collected GsonConfigurers, which share the same
        // builder.
        ChatManager2.registerTypeAdapters(gsonBuilder)

        // 8. 执行所有注册类型适配器
        val configurers = ServiceRegistry.collect(GsonConfigurer::class.java)
        // Configurers run in the order collect returns them, all on the same builder.
        for (configurer in configurers) {
            configurer.configure(gsonBuilder)
        }

        // 9. 初始化 [GsonProvider] (全局共享)
        GsonProvider.init(gsonBuilder)

        // 10. 注册 H5 导航器
        RouterInitializer.registerNavigator()

        // 11. 初始化缓存目录
        CacheDirectories.initDirectories(contextHolder.application)
        com.liulishuo.filedownloader.FileDownloader.setup(contextHolder.application)
    }

    /**
     * <h1>上下文与日志代理</h1>
     * <p>向基础模块提供 Application，并将其日志转发到 [LogManager]。</p>
     */
    class AppContextLoggerImpl : app.monitor.AppConfig {

        /** 返回全局 Application */
        override fun getApplication(): Application = AppContextHolder.application

        /** 转发日志到 [LogManager] */
        override fun log(tag: String, msg: String) {
            // The caller's tag and message are forwarded unchanged.
            LogManager.logger.log(tag, msg)
        }
    }
}

class ServiceConfigProviderImpl : StoreConfig {
    override fun prefixFor(type: KeyScope): String {
        return when (type) {
            KeyScope.UserId -> {
                val locator = ServiceLocator.get(AccountService::class.java)

                // With no current user, the UserId prefix falls back to "".
                locator.user?.uid ?: ""
            }
        }
    }

    /**
     * This is a function, so GsonProvider is read on each access. That matters because this provider
     * is handed to PreferenceSetup in step 4, before GsonProvider.init runs in step 9.
     */
    override fun getGson(): Gson = GsonProvider.getGson()
}
