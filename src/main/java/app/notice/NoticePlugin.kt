/*
 * Registers a lazily created NoticeRenderer as the TabContainerLoader implementation once handle
 * receives the ServiceLocator.
 */
package app.notice

import app.home.tabs2.TabContainerLoader
import app.monitor.lazyNone
import callbacks.ResultHandler
import callbacks.ServiceLocator

/**
 * 注册消息通知渲染器
 */
class NoticePlugin : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(
            apiCls = TabContainerLoader::class.java,
            impl = lazyNone { NoticeRenderer() },
        )
    }
}
