/*
 * Drives the verification-code screen through one StateFlow of PhoneAuthCodeUiState that the UI
 * observes. A 60-second resend countdown starts when the ViewModel is created. sendCode requests a
 * new SMS and restarts the countdown, and login submits the phone and code. Both calls run the
 * repository call in viewModelScope, log a "native_phone_code" or "native_phone_load" event, and
 * set a busy flag (isSendingCode or isInLogin) while the call is in flight.
 */
package com.zalberia.xuance.feature.profile.v3.phone.auth

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.AppStatistics
import app.core.AppConfig
import app.monitor.ifEmptyOr
import network.kind
import network.shouldShowErrorToast
import app.phoneauth.ui.PhoneAuthCodeUiState
import app.repository.AccountRepository
import app.toast.showToast
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.ProfileFeatureFlags

@HiltViewModel
class PhoneAuthCodeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userAccountRepository: AccountRepository,
    private val appStatistics: AppStatistics,
) : ViewModel() {
    /**
     * Seeded with the phone passed to the activity; if the key is missing, the phone is an empty
     * string rather than an error.
     */
    private val mutableUiState = MutableStateFlow(
        PhoneAuthCodeUiState(
            phone = savedStateHandle["phone"] ?: ""
        )
    )

    val uiState: StateFlow<PhoneAuthCodeUiState> get() = mutableUiState

    /**
     * The resend timer is already running when the screen appears, before any sendCode call.
     */
    init {
        startSmsCountdown()
    }

    /**
     * isInLogin is set before the launch so the UI can show progress. Success leaves it true and
     * sets success; the failure path clears it at the end.
     */
    fun login(phone: String, code: String) {
        mutableUiState.update { it.copy(isInLogin = true) }
        viewModelScope.launch {
            userAccountRepository.loginWithPhone(phone, code).apply {
                onSuccess { user ->
                    appStatistics.onEvent("native_phone_load", mapOf("status" to "success"))
                    // These user fields are nullable, and a null is stored as 0 in the UI state.
                    val isNewUse = user.isNewUser ?: 0
                    val allowAccountMerge = user.allowAccountMerge ?: 0
                    mutableUiState.update { it.copy(success = true, isNewUse = isNewUse, allowAccountMerge = allowAccountMerge) }
                }

                onFailure { throwable ->
                    appStatistics.onEvent(
                        "native_phone_load",
                        mapOf(
                            "status" to throwable.kind().ifEmptyOr { "fail" },
                            "detail" to throwable.message.ifEmptyOr { "unknown" }
                        )
                    )

                    // A forbidden-account error takes priority: its info goes into the state for
                    // the UI and no toast is shown. Otherwise, the "phone doesn't exist" kind gets
                    // its own toast, and any other error is passed to shouldShowErrorToast.
                    UserForbiddenActivity.parseForbiddenInfo(throwable)?.let { info ->
                        // 已封禁，提示封禁信息
                        mutableUiState.update { it.copy(forbiddenInfo = info) }
                    } ?: run {
                        if (throwable.kind() == "phone doesn't exist") {
                            showToast("手机号不存在")
                        } else {
                            throwable.shouldShowErrorToast()
                        }
                    }
                    mutableUiState.update { it.copy(isInLogin = false) }
                }
            }
        }

    }


    fun sendCode(phone: String) {
        // When not testing and notSendSmsInDebug is on, no SMS request is made. A success event is
        // logged and the countdown restarts, and isSendingCode is never set.
        if (!AppConfig.testing && ProfileFeatureFlags.notSendSmsInDebug) {
            appStatistics.onEvent("native_phone_code", mapOf("status" to "success"))
            startSmsCountdown()
            return
        }
        mutableUiState.update { it.copy(isSendingCode = true) }
        viewModelScope.launch {
            userAccountRepository.sendSmsCode(phone).apply {
                onSuccess {
                    appStatistics.onEvent("native_phone_code", mapOf("status" to "success"))
                    mutableUiState.update { it.copy(isSendingCode = false) }
                    startSmsCountdown()
                }
                onFailure { throwable ->
                    appStatistics.onEvent(
                        "native_phone_code",
                        mapOf(
                            "status" to throwable.kind().ifEmptyOr { "fail" },
                            "detail" to throwable.message.ifEmptyOr { "unknown" }
                        )
                    )
                    mutableUiState.update { it.copy(isSendingCode = false) }
                    throwable.shouldShowErrorToast()
                }
            }
        }
    }

    /**
     * Writes 60, 59, … 0 into countdown at one-second steps, which is 61 values over about 61
     * seconds. It then sets countdown to null once the loop ends.
     */
    private fun startSmsCountdown() {
        viewModelScope.launch {
            for (num in 60 downTo 0) {
                if (!isActive) break
                mutableUiState.update { it.copy(countdown = num) }
                delay(1000)
            }
            mutableUiState.update { it.copy(countdown = null) }
        }
    }

}
