/*
 * Holds the merge screen's state and runs the merge request. The parameters come from saved state
 * and seed the UI state with both users. merge() marks the state busy and calls the repository in
 * viewModelScope. On success it sends a LoggedIn event with the returned user to the account
 * service and flags success; on failure it clears the busy flag and logs the error.
 */
package com.zalberia.xuance.feature.profile.v3.phone.merge

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.monitor.getKeyWithPrefix
import com.zalberia.xuance.feature.profile.v3.phone.merge.params.MergeParams
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import callbacks.ServiceLocator
import network.log
import app.user.ProfileState
import app.repository.AccountRepository
import app.binding.AppStatistics
import account.merge.MergeAccountUiState

@HiltViewModel
class MergeAccountViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userAccountRepository: AccountRepository,
    private val appStatistics: AppStatistics,
) : ViewModel() {


    /**
     * Taken from the service locator, not injected, and used only to publish the new login after a
     * successful merge.
     */
    private val userStore = ServiceLocator.get(AccountService::class.java)

    /**
     * If the bundle holds no params this is null, both users in the UI state are null, and merge()
     * sends empty uids.
     */
    private val mergeParams: MergeParams? =
        savedStateHandle.get<MergeParams>(MergeParams::class.java.getKeyWithPrefix())

    private val _uiState = MutableStateFlow(
        MergeAccountUiState(
            currAppUser = mergeParams?.currAppUser,
            phoneAppUser = mergeParams?.phoneAppUser,
        )
    )
    val uiState: StateFlow<MergeAccountUiState>
        get() = _uiState

    fun merge() {
        // Repeated calls while a request is running return here; isMerging is cleared again in
        // both the success and failure branches.
        if (_uiState.value.isMerging) return
        _uiState.update { it.copy(isMerging = true) }


        viewModelScope.launch {
            // The phone account's uid is passed as from and the current account's uid as to; a
            // missing user gives an empty string rather than skipping the call.
            val targetUid = mergeParams?.phoneAppUser?.uid ?: ""
            val sourceUid = mergeParams?.currAppUser?.uid ?: ""
            userAccountRepository
                .mergeAccounts(
                    from = targetUid,
                    to = sourceUid,
                )
                .onSuccess { resp ->
                    // 新账号登陆成功，更新用户状态
                    resp.userInfo?.also { newAccount ->
                        userStore.dispatchEvent(
                            ProfileState.LoggedIn(newAccount),
                            "merge",
                        )
                    }
                    // Success is set even when the response carries no userInfo, in which case no
                    // login event is sent.
                    _uiState.update { it.copy(isMerging = false, success = true) }
                }
                .onFailure {
                    _uiState.update { it.copy(isMerging = false, success = false) }
                    // The error is logged only after the UI state has been reset.
                    it.log()
                }
        }
    }
}
