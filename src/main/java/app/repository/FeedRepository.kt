/*
 * Streams the feed and refreshes it on demand, with the timestamp defaulting to the current time
 * at each call.
 */
package app.repository

import app.model.FortuneItem
import kotlinx.coroutines.flow.Flow

interface FeedRepository {
    fun observeFeed(): Flow<FortuneItem>

    suspend fun refreshFeed(timestamp: Long = System.currentTimeMillis()): Result<FortuneItem>
}
