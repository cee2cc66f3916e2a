/*
 * Holds one immutable snapshot of login home state; change it through copy(). The defaults start
 * with onlyShowBackground true and every other field false, zero, empty or null.
 */
package app.login.home

import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.services.profile.UserForbiddenInfo
import profile.ProfileMenuItem

data class LoginHomeUiState(
    val privacyGranted: Boolean = false,
    val loading: Boolean = false,
    val onlyShowBackground: Boolean = true,
    val loginSuccess: Boolean = false,
    val loginEntrances: List<ProfileMenuItem> = emptyList(),
    val forbiddenInfo: UserForbiddenInfo? = null,
    val isNewUser: Int = 0,
    val isNeedBindPhone: Boolean = false,
    val allowAccountMerge: Int = 0,
    val appUser: AppUser? = null
)
