/*
 * Reads WelcomeParams from saved state; reportWelcome then dispatches a LoggedIn state for the
 * carried user, tagged "welcome_page".
 */
package com.zalberia.xuance.feature.profile.v3.welcome

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import account.AccountService
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import app.user.ProfileState
import app.monitor.getKeyWithPrefix
import app.binding.AppStatistics

class WelcomeViewModel(savedStateHandle: SavedStateHandle, val appStatistics: AppStatistics) : ViewModel() {

    /**
     * Null when saved state has no entry under the prefixed key.
     */
    val params: WelcomeParams? = savedStateHandle.get(WelcomeParams::class.java.getKeyWithPrefix())

    private val eventReporter = ServiceLocator.get(AccountService::class.java)

    fun reportWelcome(){
        // Does nothing if params or its user is null.
        params?.user?.let { eventReporter.dispatchEvent(ProfileState.LoggedIn(it), "welcome_page") }
    }
}
