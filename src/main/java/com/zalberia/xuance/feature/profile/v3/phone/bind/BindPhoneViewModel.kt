/*
 * Runs the phone-binding flow. sendCode requests an SMS code and, on success, starts a countdown.
 * bind first verifies the code, then binds the phone to the current user's uid. Every outcome is
 * published through one state flow. The busy flags isSendingCode and isBinding are set before each
 * coroutine starts and are cleared in each success and failure branch.
 */
package com.zalberia.xuance.feature.profile.v3.phone.bind

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.AppStatistics
import app.core.AppConfig
import app.monitor.getKeyWithPrefix
import app.network.ErrorLogger
import app.profile.bindphone.BindPhoneUiState
import app.repository.AccountRepository
import app.toast.showToast
import app.user.ProfileState
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.profile.v3.phone.bind.params.BindPhoneParams
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BindPhoneViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userAccountRepository: AccountRepository,
    private val appStatistics: AppStatistics

) : ViewModel() {
    /**
     * All writes go through update, so concurrent coroutines such as the countdown and the bind
     * flow do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(BindPhoneUiState())

    val uiStateFlow: StateFlow<BindPhoneUiState> = _uiState

    /**
     * Null when the screen was started without params. Later checks then treat the user as not
     * new, and the uid becomes an empty string.
     */
    val params = savedStateHandle.get<BindPhoneParams>(BindPhoneParams::class.java.getKeyWithPrefix())

    /**
     * Looked up once when the view model is built, and used only to dispatch the login event.
     */
    private val accountStore = ServiceLocator.get(AccountService::class.java)

    fun bind(phone: String, code: String) {
        _uiState.update {
            it.copy(
                isBinding = true
            )
        }

        viewModelScope.launch {

            userAccountRepository.verifyPhoneCode(phone, code)
                .onSuccess {
                    // The empty-string fallback is passed to the repository unchanged.
                    val uid: String = params?.currentAppUser?.uid ?: ""
                    userAccountRepository.bindPhoneToAccount(uid, phone)
                        .onSuccess {
                            // A non-null phoneInfo means the phone already belongs to another
                            // user.
                            if (it.phoneInfo!==null) { //phone user
                                // Only an explicit isNewUser of true leads to merging. Null
                                // params, or an isNewUser of false or null, fall through to the
                                // bound-elsewhere branch with a toast.
                                if(params!==null&&params.isNewUser==true){
                                    _uiState.update { state ->
                                        state.copy(
                                            isBinding = false,
                                            success = true,
                                            isNeedToMerge = true,
                                            currentUser = params?.currentAppUser,
                                            phoneUser = it.phoneInfo
                                        )
                                    }
                                }else{
                                    _uiState.update { state ->
                                        state.copy(
                                            isBinding = false,
                                            success = false,
                                            isBindOther = true
                                        )
                                    }
                                    "该手机号已绑定其他账号，换个试试吧～".showToast()
                                }
                            }else {
                                // The login event is sent only when params exist and
                                // allowAccountMerge is exactly false. A null flag skips it.
                                if (params!==null && params?.allowAccountMerge == false) {
                                    it.userInfo?.let {//login
                                        accountStore.dispatchEvent(ProfileState.LoggedIn(it),"bind_phone")
                                    }
                                }

                                // Reports success with the returned userInfo, whether or not a
                                // login was dispatched.
                                _uiState.update { state ->
                                    state.copy(
                                        isBinding = false,
                                        success = true,
                                        currentUser = it.userInfo
                                    )
                                }
                            }
                        }
                        .onFailure {
                            // A binding failure is always logged, and no toast is shown.
                            _uiState.update { state ->
                                state.copy(
                                    isBinding = false,
                                    success = false
                                )
                            }
                            ErrorLogger.log(it)
                        }
                }.onFailure {
                    _uiState.update { state ->
                        state.copy(
                            isBinding = false,
                            success = false
                        )
                    }
                    // In testing builds every verification error is logged. Otherwise the error
                    // whose message is exactly "phone doesn't exist" shows a toast instead of
                    // being logged.
                    if (AppConfig.testing || ErrorLogger.getErrorMessage(it) != "phone doesn't exist") {
                        ErrorLogger.log(it)
                    } else {
                        "手机号不存在".showToast()
                    }
                }
        }
    }

    fun sendCode(phone: String) {
        _uiState.update { it.copy(isSendingCode = true) }
        viewModelScope.launch {
            userAccountRepository.sendSmsCode(phone)
                .onSuccess {
                    // The event is recorded before the countdown begins.
                    appStatistics.onEvent("bind_phone_code", mapOf("status" to "success"))
                    _uiState.update { it.copy(isSendingCode = false) }
                    startCountdown()
                }.onFailure { error ->
                    val status = ErrorLogger.getErrorMessage(error).ifEmpty { "fail" }
                    appStatistics.onEvent("bind_phone_code", mapOf("status" to status, "detail" to (error.message ?: "")))
                    _uiState.update { it.copy(isSendingCode = false) }
                    ErrorLogger.log(error)
                }
        }
    }

    private fun startCountdown() {
        viewModelScope.launch {
            // Emits 61 values, from 60 down to 0, one per second. After that, countdown resets to
            // null.
            for (i in 60 downTo 0) {
                // Stops the loop early once viewModelScope is cancelled; the final update to null
                // still runs only if the coroutine reaches it.
                if (!isActive) break
                _uiState.update { it.copy(countdown = i) }
                delay(1000)
            }
            _uiState.update { it.copy(countdown = null) }
        }
    }
}
