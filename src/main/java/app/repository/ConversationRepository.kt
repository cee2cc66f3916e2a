/*
 * Offers conversations as a live Flow or as a one-shot fetch by tag.
 */
package app.repository

import app.model.ImageUrls
import kotlinx.coroutines.flow.Flow

interface ConversationRepository {
    fun observeConversations(): Flow<List<ImageUrls>>

    suspend fun fetchConversations(tag: String): Result<List<ImageUrls>>
}
