/*
 * Fetches home ad banner images for a tag through HomeApi. Each successful list is also pushed to
 * a shared flow, which observeConversations hands to collectors.
 */
package app.account.repository

import app.api.HomeApi
import app.model.ImageUrls
import app.monitor.CollectScope
import app.repository.ConversationRepository
import app.result.toKtResult
import kotlinx.coroutines.flow.Flow

class AdRepositoryImpl(
    private val adApiService: HomeApi
) : ConversationRepository {

    private val banners = CollectScope.mutableSharedFlowOf<List<ImageUrls>>(replay = 0, initialValue = emptyList())
    override fun observeConversations(): Flow<List<ImageUrls>> {
        return banners
    }

    override suspend fun fetchConversations(tag: String): Result<List<ImageUrls>> {
        val response = adApiService.getHomeAd(tag)
            .execute()
            .toKtResult()

        // A null data field becomes an empty list. Only a success is emitted to banners; a failure
        // is returned unchanged.
        return response.map { it.data ?: emptyList() }.onSuccess { banners.tryEmit(it) }
    }
}
