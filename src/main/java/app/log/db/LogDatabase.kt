/*
 * Forwards the event DAO of LoggerDatabase's instance: inserts, deletes before a timestamp, and
 * deletes before a timestamp up to a level.
 */
package app.log.db

import android.content.Context
import com.soltevel.logger.room.LoggerDatabase
import com.soltevel.logger.room.entity.EventEntity

/** The stored log entries: table "event" of [LoggerDatabase]. */
class LogDatabase(context: Context) {
    /**
     * The DAO is fetched once, when this object is constructed.
     */
    private val dao = LoggerDatabase.getInstance(context).getEventDao()

    fun insert(event: EventEntity) = dao.insert(event)

    fun deleteBefore(timestamp: Long) = dao.deleteByTimestamp(timestamp)

    fun deleteBeforeUpToLevel(timestamp: Long, level: Int) = dao.deleteByTimestampAndLevel(timestamp, level)
}
