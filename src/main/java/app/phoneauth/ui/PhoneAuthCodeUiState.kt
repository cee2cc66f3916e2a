/*
 * Immutable state for the phone-code screen: phone number, an optional countdown, sending, login
 * and success flags, and forbidden details.
 */
package app.phoneauth.ui

import com.zalberia.xuance.services.profile.UserForbiddenInfo

data class PhoneAuthCodeUiState(
    val phone: String = "",
    val countdown: Int? = null,
    val isSendingCode: Boolean = false,
    val isInLogin: Boolean = false,
    val success: Boolean = false,
    val forbiddenInfo: UserForbiddenInfo? = null,
    val isNewUse: Int = 0,
    val allowAccountMerge: Int = 0,
)
