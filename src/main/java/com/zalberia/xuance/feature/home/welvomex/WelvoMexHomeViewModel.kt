/*
 * Keeps home-screen UI state in a StateFlow, filled once at construction with the current user's
 * nickname and avatar.
 */
package com.zalberia.xuance.feature.home.welvomex

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.repository.AccountRepository
import app.welvomex.WelvoMexHomeUiState

class WelvoMexHomeViewModel @Inject constructor(
    accountRepository: AccountRepository,
) : ViewModel() {
    /**
     * Only this class mutates the state, while uiState exposes the same flow as read-only.
     */
    private val _uiState = MutableStateFlow(WelvoMexHomeUiState())

    val uiState: StateFlow<WelvoMexHomeUiState>
        get() = _uiState

    init {
        // With no current user the defaults remain, and null fields become empty strings.
        accountRepository.getCurrentUser()?.let { user ->
            _uiState.update {
                it.copy(
                    nickname = user.nickname ?: "",
                    avatar = user.avatar ?: ""
                )
            }
        }
    }
}
