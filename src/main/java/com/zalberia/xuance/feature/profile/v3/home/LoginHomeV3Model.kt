/*
 * Drives a third-party login screen through one state flow that the UI observes. The state starts
 * with the login entrances usable on this device. Each login result becomes an analytics event,
 * and a success becomes a repository call. onLoginResult hands a success to loginWith3rd, which
 * sets loading and starts a coroutine in viewModelScope for QQ or WeChat. That handler writes the
 * user flags, forbidden info or a cleared loading flag back into the state, and the remaining
 * methods each change one field.
 */
package com.zalberia.xuance.feature.profile.v3.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.AppStatistics
import app.login.home.LoginHomeUiState
import app.monitor.orFalse
import app.network.ErrorLogger
import app.repository.AccountRepository
import app.toast.showToast
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.LoginSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.AppImages
import profile.ProfileMenuItem
import app.login.LoginHandlerRegistry
import app.login.LoginType

class LoginHomeV3Model(private val accountRepository: AccountRepository,
                       private val application: Application,
                       private val appStatistics: AppStatistics,) : ViewModel() {

  /**
   * Built once when the model is created, so availableLoginEntrances runs only here and later
   * changes in handler availability are not picked up.
   */
  private val uiState = MutableStateFlow(
    LoginHomeUiState(
    loginEntrances = availableLoginEntrances(),
    )
  )

  // Only offer the login entrances whose handler is available on this device
  private fun availableLoginEntrances(): List<ProfileMenuItem> {
    // An entry stays in the list only when orFalse() on its handler's isAvailable result gives
    // true, which covers the case of no registered handler.
    return listOf(
      ProfileMenuItem(LoginType.Wechat, AppImages.wechatIcon, "微信登录"),
      ProfileMenuItem(LoginType.QQ, AppImages.qqIcon, "QQ登录"),
    ).filter { menuItem ->
      LoginHandlerRegistry.get(menuItem.type)?.isAvailable(application).orFalse()
    }
  }

  fun setBusy(busy: Boolean) {
    uiState.update {
      it.copy(privacyGranted = busy)
    }
  }

  /**
   * Returned as StateFlow so callers observe the state without the update API.
   */
  fun getUiStateFlow(): StateFlow<LoginHomeUiState> {
    return uiState
  }


  fun onLoginResult(type: LoginType, result: LoginResult?) {
    // Any type other than Wechat is counted as QQ in analytics; UnInstall and null are ignored,
    // with no toast, no event and no change to loading.
    when (result) {
      LoginResult.Cancel -> {
        val action = if (type == LoginType.Wechat) "native_wx" else "native_qq"
        appStatistics.onEvent(action, mapOf("status" to "cancel"))
      }
      LoginResult.UnInstall, null -> Unit
      is LoginResult.Error -> {
        showToast("登录失败，请稍后尝试")
        val action = if (type == LoginType.Wechat) "native_wx" else "native_qq"
        appStatistics.onEvent(action, mapOf("status" to "failure"))
      }

      is LoginResult.Success -> loginWith3rd(result.success)
    }
  }

  fun loginWith3rd(loginSuccess: LoginSuccess) {
    // Loading is set before the coroutine starts so the UI reacts at once; only the handler's
    // success or failure branch clears it.
    uiState.update { it.copy(loading = true) }
    when (loginSuccess) {
      is LoginSuccess.QQLoginSuccess -> viewModelScope.launch {
        handleQqLogin(loginSuccess)
      }
      is LoginSuccess.WechatLoginSuccess -> viewModelScope.launch {
        handleWechatLogin(loginSuccess)
      }
    }
  }

  private suspend fun handleQqLogin(loginSuccess: LoginSuccess.QQLoginSuccess) {
    val openId = loginSuccess.openId
    accountRepository.loginWithOpenId(openId, loginSuccess.nickname, loginSuccess.avatar)
      .onSuccess { user ->
        appStatistics.onEvent("native_qq", mapOf("status" to "success"))
        // Null flags fall back to 0, and a null or empty phone sets isNeedBindPhone; a user with
        // phone "" and null isNewUser ends with isNewUser 0 and isNeedBindPhone true.
        val isNewUser = user.isNewUser ?: 0
        val isNewPhone = if (user.phone.isNullOrEmpty()) 1 else 0
        val canMerge = user.allowAccountMerge ?: 0
        uiState.update {
          it.copy(
              loading = false,
              loginSuccess = true,
              isNewUser = isNewUser,
              isNeedBindPhone = isNewPhone == 1,
              allowAccountMerge = canMerge,
              appUser = user,
          )
        }
      }
      .onFailure { throwable ->
        appStatistics.onEvent("native_qq", mapOf("status" to "failure"))
        uiState.update { it.copy(loading = false) }
        // A non-null parse result goes into state for the UI to show; any other failure is only
        // logged.
        val info = UserForbiddenActivity.parseForbiddenInfo(throwable)
        if (info != null) {
          uiState.update { it.copy(forbiddenInfo = info) }
        } else {
          ErrorLogger.log(throwable)
        }
      }
  }

  private suspend fun handleWechatLogin(loginSuccess: LoginSuccess.WechatLoginSuccess) {
    accountRepository.loginWithAuthCode(loginSuccess.authCode)
      .onSuccess { user ->
        appStatistics.onEvent("native_wx", mapOf("status" to "success"))
        val isNewUser = user.isNewUser ?: 0
        val isNewPhone = if (user.phone.isNullOrEmpty()) 1 else 0
        val canMerge = user.allowAccountMerge ?: 0
        uiState.update {
          it.copy(
              loading = false,
              loginSuccess = true,
              isNewUser = isNewUser,
              isNeedBindPhone = isNewPhone == 1,
              allowAccountMerge = canMerge,
              appUser = user,
          )
        }
      }
      .onFailure { throwable ->
        appStatistics.onEvent("native_wx", mapOf("status" to "failure"))
        // Unlike the QQ path, loading is cleared after forbiddenInfo is set, so observers can
        // briefly see forbidden info while still loading.
        val info = UserForbiddenActivity.parseForbiddenInfo(throwable)
        if (info != null) {
          uiState.update { it.copy(forbiddenInfo = info) }
        } else {
          ErrorLogger.log(throwable)
        }
        uiState.update { it.copy(loading = false) }
      }
  }

  fun setLoggedIn(loggedIn: Boolean) {
    uiState.update { it.copy(loading = loggedIn) }
  }

  fun resetState() {
    // Only onlyShowBackground is reset; loginSuccess, forbiddenInfo and the user fields keep their
    // values.
    uiState.update {
      it.copy(
          onlyShowBackground = false,
      )
    }
  }
}
