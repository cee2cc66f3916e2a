package com.zalberia.xuance.feature.home.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.tab.NewHomeTabUiState
import app.repository.AccountRepository
import app.repository.FeedRepository
import app.repository.FriendRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The state of the new home tab: the star luck of the shown day and whether the profile still lacks
 * birth info.
 */
class NewHomeTabViewModel(
    private val fortuneRepository: FeedRepository,
    private val constellationRepository: FriendRepository,
    userAccountRepository: AccountRepository,
) : ViewModel() {
    private val uiStateFlow = MutableStateFlow(NewHomeTabUiState())
    val uiState: StateFlow<NewHomeTabUiState> get() = uiStateFlow

    /** Whether today's emotion box is already filled in (emotion/get_emotion_list). */
    suspend fun d(): Result<Boolean> = constellationRepository.hasUnreadNotices()

    /** The id of the tarot role (javaai/ai/role_list); empty when there is none. */
    suspend fun h(): Result<String> = constellationRepository.fetchInviteCode()

    /** Loads the luck of the day that holds [timeMillis] (xingpan/luck_day). */
    fun e(timeMillis: Long) {
        viewModelScope.launch {
            fortuneRepository.refreshFeed(timeMillis)
                .onSuccess { feed -> uiStateFlow.update { it.copy(starLuck = feed.starLuck) } }
        }
    }

    init {
        uiStateFlow.update { it.copy(userInfoIncomplete = userAccountRepository.getCurrentUser()?.isBirthInfoMissing ?: false) }
        userAccountRepository.observeCurrentUser()
            .onEach { user -> uiStateFlow.update { it.copy(userInfoIncomplete = user?.isBirthInfoMissing ?: false) } }
            .launchIn(viewModelScope)
    }
}
