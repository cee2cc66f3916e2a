/*
 * Loads recommended users after a nullable lastId, or streams LoadResult values as a Flow.
 */
package app.repository

import app.model.LoadResult
import com.zalberia.xuance.core.model.RecoUser
import kotlinx.coroutines.flow.Flow

interface RecommendationRepository {
    suspend fun fetchRecommendedUsers(lastId: String?): LoadResult<RecoUser>

    fun observeRecommendedUsers(): Flow<LoadResult<RecoUser>>
}
