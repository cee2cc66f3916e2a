package app.home

import app.home.HomePlugin
import callbacks.ServiceLocator

/**
 * HomeModule registers HomeServiceImpl under this HomePlugin type.
 */
object HomeServiceLocator {
    // 获取实际注册的 HomePlugin 实例
    fun getHomeService(): HomePlugin = ServiceLocator.getTypeService(HomePlugin::class.java)
}
