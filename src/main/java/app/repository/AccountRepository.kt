/*
 * Declares the account contract: sign-in by third-party process, auth code, open id or phone plus
 * SMS code, along with phone binding, account merging and SMS sending. Eight suspend members
 * report their outcome through Result. getCurrentUser gives a synchronous snapshot, while
 * observeLoginState and observeCurrentUser stream changes as Flows.
 */
package app.repository

import app.user.ProfileState
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.network.model.BindMergeUserRes
import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    fun getCurrentUser(): AppUser?

    suspend fun completeThirdPartyLogin(processId: String, token: String, authCode: String): Result<AppUser>

    suspend fun loginWithAuthCode(authCode: String): Result<AppUser>

    suspend fun verifyPhoneCode(phone: String, smsCode: String): Result<Unit>

    fun observeLoginState(): Flow<ProfileState>

    /**
     * Direction runs from into to; both are Strings, so a swap compiles.
     */
    suspend fun mergeAccounts(from: String, to: String): Result<BindMergeUserRes>

    suspend fun loginWithOpenId(openId: String, nickname: String, avatarUrl: String): Result<AppUser>

    suspend fun bindPhoneToAccount(uid: String, phone: String): Result<BindMergeUserRes>

    suspend fun sendSmsCode(phone: String): Result<Unit>

    suspend fun loginWithPhone(phone: String, smsCode: String): Result<AppUser>

    fun observeCurrentUser(): Flow<AppUser?>
}
