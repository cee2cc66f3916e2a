/*
 * Logging helpers for the room feature: both log calls use the tag "feature:room", and userTag
 * appends the current user's uid, or nothing when there is no user.
 */
package app.chatroom

import account.AccountService
import callbacks.ServiceLocator
import logging.LogManager

object RoomLog {
    /**
     * 带当前用户uid的标记
     */
    fun userTag(): String {
        return "sampleapp" + (ServiceLocator.get<AccountService>().user?.uid ?: "")
    }

    fun logInfo(msg: String) {
        LogManager.logger.info("feature:room", msg)
    }

    fun logDebug(msg: String) {
        LogManager.logger.debug("feature:room", msg)
    }
}
