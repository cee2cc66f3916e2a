/*
 * Loads the day's fortune for the logged-in user's birth data and broadcasts each successful
 * result to observers of observeFeed. Observers receive nothing until refreshFeed runs and
 * succeeds.
 */
package app.account.repository

import account.AccountService
import app.api.FortuneApi
import app.model.FortuneItem
import app.repository.FeedRepository
import app.result.toKtResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.text.SimpleDateFormat
import java.util.Locale

class FortuneRepositoryImpl(
    private val fortuneApiService: FortuneApi,
    private val accountPlugin: AccountService
) : FeedRepository {

    /**
     * With no replay, collectors only see fortunes emitted after they start collecting, and emit
     * suspends until every current collector has taken the value.
     */
    private val _fortune: MutableSharedFlow<FortuneItem> = MutableSharedFlow()

    override fun observeFeed(): Flow<FortuneItem> = _fortune

    override suspend fun refreshFeed(timestamp: Long): Result<FortuneItem> {
        val user = accountPlugin.user
        // Without a logged-in user it fails at once and makes no network call.
        if (user == null) return Result.failure(IllegalStateException("user not login"))
        // Missing birth fields are sent as empty strings; longitude goes before latitude in the
        // call below.
        val lat = user.birthLatitude ?: ""
        val lng = user.birthLongitude ?: ""
        val time = user.birthdaySolar ?: ""
        // The timestamp is in epoch milliseconds and is formatted in the default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timestamp)
        val ktResult = fortuneApiService.getLuckDay(lng, lat, time, today)
            .execute()
            .toKtResult()
        val mapResult = ktResult.map { response ->
            response.data
        }
        // Only a success is emitted; a failure is returned to the caller without notifying
        // observers.
        if (mapResult.isSuccess) {
            val data = mapResult.getOrThrow()
            _fortune.emit(data)
        }
        return mapResult
    }

}
