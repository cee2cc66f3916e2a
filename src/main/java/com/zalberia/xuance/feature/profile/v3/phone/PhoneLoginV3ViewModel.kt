/*
 * Keeps the phone login screen state and sends the SMS verification code. State starts from the
 * saved privacy flag, is exposed read-only, and changes only through copy updates. sendCode either
 * fakes a success at once or calls the account repository in viewModelScope. Each outcome goes to
 * statistics and leaves either a phone with a send time, forbidden-account info, or loading
 * cleared.
 */
package com.zalberia.xuance.feature.profile.v3.phone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.AppStatistics
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import app.core.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.login.phone.PhoneLoginV3UiState
import app.monitor.ifEmptyOr
import app.monitor.orFalse
import network.log
import network.toCode
import profile.ProfileFeatureFlags
import app.repository.AccountRepository

@HiltViewModel
class PhoneLoginV3ViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userAccountRepository: AccountRepository,
    private val appStatistics: AppStatistics,
) : ViewModel() {

    /**
     * Seeded from the isPrivacyGranted entry that PhoneLoginV3Activity.start puts in its bundle.
     */
    private val uiState: MutableStateFlow<PhoneLoginV3UiState> = MutableStateFlow(
        PhoneLoginV3UiState(
            isPrivacyGranted = savedStateHandle.get<Boolean>("isPrivacyGranted")
                .orFalse()
        )
    )

    fun updatePrivacyGranted(granted: Boolean) {
        uiState.update {
            it.copy(isPrivacyGranted = granted)
        }
    }

    /**
     * Callers can observe but not assign. Only updatePrivacyGranted and sendCode write this state.
     */
    fun getUiStateFlow(): StateFlow<PhoneLoginV3UiState> {
        return uiState
    }

    fun sendCode(phone: String) {
        // When not testing and the flag is set, no SMS is sent. The same success event is logged
        // and codeSendForPhone is set right away, with isLoading left as it is.
        if (!AppConfig.testing && ProfileFeatureFlags.notSendSmsInDebug) {
            appStatistics.onEvent(
                "native_phone_code",
                mapOf("status" to "success")
            )
            // StateFlow skips values equal to the current one, so pairing the phone with the
            // current time lets a repeat send to the same number still emit.
            uiState.update {
                it.copy(
                    codeSendForPhone = phone to System.currentTimeMillis(),
                )
            }
            return
        }
        // Set before the coroutine starts so the UI shows loading at once. Both result branches
        // lower it again.
        uiState.update {
            it.copy(
                isLoading = true,
            )
        }
        viewModelScope.launch {
            userAccountRepository.sendSmsCode(phone).onSuccess {
                appStatistics.onEvent(
                    "native_phone_code",
                    mapOf("status" to "success")
                )
                uiState.update {
                    it.copy(
                        codeSendForPhone = phone to System.currentTimeMillis(),
                        isLoading = false,
                    )
                }
            }.onFailure { throwable ->
                appStatistics.onEvent(
                    "native_phone_code",
                    mapOf(
                        "status" to throwable.toCode().ifEmptyOr { "fail" },
                        "detail" to throwable.message.ifEmptyOr { "unknown" },
                    )
                )
                // When parseForbiddenInfo returns non-null, its info is stored so the UI can react
                // to a blocked account.
                UserForbiddenActivity.parseForbiddenInfo(throwable)?.let { userForbiddenInfo ->
                    uiState.update {
                        it.copy(
                            forbiddenInfo = userForbiddenInfo,
                        )
                    }
                } ?: throwable.log()
                throwable.log()
                // Runs on every failure, whether or not forbidden info was stored.
                uiState.update {
                    it.copy(
                        isLoading = false,
                    )
                }
            }
        }
    }
}
