/*
 * Holds the splash screen's navigation target as a StateFlow. The first target is decided once, at
 * construction: Loading when the gate's shouldShow() is false, Main for a signed-in user, and
 * Login otherwise. agreePolicy() refreshes the gate with true, reports "policy_show", and then
 * sets the target by the same current-user check.
 */
package com.zalberia.xuance.feature.home.splash.screen

import androidx.lifecycle.ViewModel
import app.binding.AppStatistics
import app.repository.AccountRepository
import app.splash2.SplashPage
import app.splash2.SplashUiState
import app.startup.AppStartGate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val appStatistics: AppStatistics,
    private val accountRepository: AccountRepository
) : ViewModel() {

    /**
     * This is evaluated only when the ViewModel is built, so later gate or login changes are not
     * seen until agreePolicy() runs.
     */
    private val uiState = MutableStateFlow(
        SplashUiState(
            nextPage = if (!app.startup.AppStartGate.instance.shouldShow()) {
                SplashPage.Loading
            } else if (accountRepository.getCurrentUser() != null) {
                // 已登录
                SplashPage.Main
            } else {
                // 未登录
                SplashPage.Login
            }
        )
    )

    fun getUiState(): StateFlow<SplashUiState> {
        return uiState
    }

    fun agreePolicy() {
        AppStartGate.instance.refresh(true)
        appStatistics.onEvent("policy_show")
        if (accountRepository.getCurrentUser() != null) {
            // copy() changes only nextPage, so any other fields of SplashUiState keep their
            // current values.
            uiState.update {
                it.copy(
                    nextPage = SplashPage.Main
                )
            }
        } else {
            uiState.update {
                it.copy(
                    nextPage = SplashPage.Login
                )
            }
        }
    }
}
