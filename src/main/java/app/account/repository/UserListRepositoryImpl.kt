/*
 * Loads recommended users from the match API and publishes each load's progress and outcome on a
 * shared flow. A fetch emits a loading state, awaits one page request, maps the API result to a
 * success or failure LoadResult, then emits and returns it. Callers of fetch get the value
 * directly, while collectors of observeRecommendedUsers see the same sequence.
 */
package app.account.repository

import app.api.MatchApi
import chat.PageSizeRequest
import app.monitor.createSharedFlow
import app.model.LoadResult
import app.repository.RecommendationRepository
import app.result.ApiResult
import com.zalberia.xuance.core.model.RecoUser
import account.AccountService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Logger

class UserListRepositoryImpl(
    private val apiService: MatchApi,
    private val accountPlugin: AccountService,
    private val logger: Logger,
) : RecommendationRepository {
    companion object {
        private const val TAG = "UserListRepository"
    }


    // Replays the latest result to new collectors
    private val stateFlow: MutableSharedFlow<LoadResult<RecoUser>> = createSharedFlow(
        1,
        LoadResult.Success(
            isRefresh = false, hasMore = false,
            emptyList()
        )
    )


    override suspend fun fetchRecommendedUsers(lastId: String?): LoadResult<RecoUser> {
        // A null lastId marks a first-page refresh and a non-null one marks loading more; tryEmit
        // does not suspend.
        stateFlow.tryEmit(LoadResult.Loading(isRefresh = lastId == null, lastId != null))
        val response = apiService.getRecommendUsers(PageSizeRequest(pageSize = 10)).await()
        val result = when (response) {
            is ApiResult.Failure -> {
                logger.info(TAG, "load reco user failed:${response.error?.message}")
                LoadResult.Failure(throwable = response.toException())
            }
            is ApiResult.Success -> {
                val list = response.data.data ?: emptyList()
                logger.info(TAG, "load reco user succcess:${list.size}")
                // hasMore only reflects whether this page had users, so a null or empty page ends
                // paging; 10 users gives hasMore true.
                LoadResult.Success(isRefresh = lastId == null, list.isNotEmpty(), list)
            }
        }


        stateFlow.tryEmit(result)
        return result
    }

    override fun observeRecommendedUsers(): Flow<LoadResult<RecoUser>> {
        return stateFlow
    }
}
