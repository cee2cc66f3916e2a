/*
 * Wraps topic API calls behind FriendRepository, turning each response into a small value that
 * callers can use directly. Every method follows the same path: run one request with execute,
 * convert it with toKtResult, log the success or failure under TAG, then map the response body to
 * a list, a boolean or an id. The class holds no state, so the methods are independent and can be
 * called in any order.
 */
package app.account.repository

import app.api.TopicApi
import chat.QuestionModeRequest
import app.model.Question
import app.monitor.isNotNullOrEmpty
import app.monitor.orZeroInt
import app.repository.FriendRepository
import app.result.toKtResult
import com.zalberia.xuance.core.data.network.model.MbtiRes
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Locale

class ConstellationRepositoryImpl(
    private val constellationApiService: TopicApi,
    private val logger: Logger
) : FriendRepository {

    override suspend fun fetchInspirationTopics(): Result<List<Question>> {
        val ktResult = constellationApiService.inspirationTopic()
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load inspirationTopics success:${data.data?.size}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load inspirationTopics failed:${error.message}")
        }
        // A null data field becomes an empty list, so callers get a successful empty list instead
        // of null; failures pass through unchanged.
        return ktResult.map { response -> response.data ?: emptyList() }
    }

    override suspend fun hasPendingRequests(): Result<Boolean> {
        // The success log below reads data.data.count directly, so the body's data is expected to
        // be non-null here.
        val ktResult = constellationApiService.getMbtiDoCount()
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load hasMbtiReport success:${data.data.count}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load hasMbtiReport failed:${error.message}")
        }
        // A null count counts as zero through orZeroInt, so a count of 3 gives true, while 0 or
        // null gives false.
        return ktResult.map { response ->
            response.data.count.orZeroInt() > 0
        }
    }

    override suspend fun fetchInviteCode(): Result<String> {
        // The request asks for roles in the "tarot" mode, and only the id of the first returned
        // role is kept.
        val ktResult = constellationApiService.getAiRoles(QuestionModeRequest("tarot"))
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load tarotId success:${data.data.data?.size}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load tarotId failed:${error.message}")
        }
        // A null or empty role list still succeeds, with an empty string instead of an id.
        return ktResult.map { response ->
            response.data.data?.firstOrNull()?.id ?: ""
        }
    }

    override suspend fun fetchTruthList(): Result<List<Question>> {
        val ktResult = constellationApiService.truthTopics()
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load truthTopics success:${data.data?.size}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load truthTopics failed:${error.message}")
        }
        return ktResult.map { response -> response.data ?: emptyList() }
    }

    override suspend fun hasUnreadNotices(): Result<Boolean> {
        // The current time is formatted as yyyy-MM-dd in the device's default time zone and
        // locale.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
        // Passing today as both bounds limits the query to the current day.
        val ktResult = constellationApiService.getEmotionList(today, today)
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load isTodayEmotionBoxSet success:${data.data.list?.size}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load isTodayEmotionBoxSet failed:${error.message}")
        }
        // True only when the returned list has at least one entry.
        return ktResult.map { response ->
            response.data.list.isNotNullOrEmpty()
        }
    }

    companion object {
        private const val TAG = "ConstellationRepository"
    }

}
