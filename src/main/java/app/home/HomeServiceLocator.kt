package app.home

import app.home.tabs2.HomeNavigator
import callbacks.ServiceLocator

/**
 * HomeModule registers HomeServiceImpl under this HomeNavigator type.
 */
object HomeServiceLocator {
    // 获取实际注册的 HomeNavigator 实例
    fun getHomeService(): HomeNavigator = ServiceLocator.getTypeService(HomeNavigator::class.java)
}
