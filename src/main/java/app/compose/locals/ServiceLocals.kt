/*
 * Provides two static composition locals whose defaults come from global singletons: a
 * HomeNavigator resolved through ServiceLocator, and the common logger.
 */
package app.compose.locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.home.tabs2.HomeNavigator
import logging.LogManager
import logging.Logger
import callbacks.ServiceLocator

val typeServiceLocal = staticCompositionLocalOf<HomeNavigator> {
    ServiceLocator.getTypeService(HomeNavigator::class.java)
}

val commonLocal: ProvidableCompositionLocal<Logger> = staticCompositionLocalOf {
    LogManager.COMMON
}
