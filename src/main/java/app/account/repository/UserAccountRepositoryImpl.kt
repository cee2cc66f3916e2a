/*
 * Implements the account repository on top of the login API and the account service: each network
 * method calls one endpoint, logs the outcome, runs login side effects, and returns the response's
 * data payload as a Kotlin Result. The login paths share scheduleCancelCheck, which can post a
 * delayed dialog on the main thread based on the cancel info the server returns. The current user
 * and the state streams come straight from the account service.
 */
package app.account.repository

import android.os.Handler
import android.os.Looper
import account.AccountService
import app.api.LoginApi
import logging.Logger
import app.monitor.TextUtils2
import app.repository.AccountRepository
import app.result.toKtResult
import app.user.ProfileState
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.network.model.BindMergeUserRes
import com.zalberia.xuance.core.model.CancelInfo
import kotlinx.coroutines.flow.Flow

/**
 * 用户账号仓库实现
 * 负责账号相关的数据操作
 */
class UserAccountRepositoryImpl(
    private val apiService: LoginApi,
    private val accountPlugin: AccountService,
    private val logger: Logger,
) : AccountRepository {

    /**
     * Bound to the main looper, so the dialog posted by scheduleCancelCheck runs on the UI thread
     * even when the suspend call resumes elsewhere.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override suspend fun loginWithPhone(phone: String, smsCode: String): Result<AppUser> {
        // On success, the uid is logged, the cancel check is scheduled and then LoggedIn is
        // dispatched, in that order. Callers receive the payload's data through map, or the
        // failure produced by toKtResult.
        return apiService.phoneLogin(phone, smsCode).invoke()
            .onSuccess {
                val user = it.data
                logger.info("UserAccountRepository", "login with phone success:${user.uid}")
                scheduleCancelCheck(user.cancelInfo)
                accountPlugin.dispatchEvent(ProfileState.LoggedIn(user), "phone login")
            }.onError {
                logger.error("UserAccountRepository", "login with phone failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override fun getCurrentUser(): AppUser? {
        return accountPlugin.user
    }

    override suspend fun loginWithOpenId(openId: String, nickname: String, avatarUrl: String): Result<AppUser> {
        return apiService.qqLogin(openId = openId, nickname = nickname, avatar_url = avatarUrl).invoke()
            .onSuccess {
                val user = it.data
                logger.info("UserAccountRepository", "login with qq success:${user.uid}")
                // A LoggedIn event is sent only when the returned user's phone is empty according
                // to TextUtils2. A user who already has a phone gets no event from this method.
                if (TextUtils2.isEmpty(user.phone)) {
                    accountPlugin.dispatchEvent(ProfileState.LoggedIn(user), "qq login")
                }
                scheduleCancelCheck(user.cancelInfo)
            }.onError {
                // Only error codes 900002 and 900003 show the server message in a dialog; a null
                // message is shown as an empty string. The same two values appear as strings in
                // scheduleCancelCheck.
                if (it.errorCode == 900002 || it.errorCode == 900003) {
                    accountPlugin.showMessageDialog(it.msg ?: "")
                }
                logger.error("UserAccountRepository", "login with qq failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override suspend fun loginWithAuthCode(authCode: String): Result<AppUser> {
        return apiService.weixinLogin(authCode = authCode).invoke()
            .onSuccess {
                val user = it.data
                logger.info("UserAccountRepository", "login with wx success:${user.uid}")
                // This follows the same phone-empty rule as the QQ login, so a WeChat login that
                // returns a user with a phone dispatches nothing.
                if (TextUtils2.isEmpty(user.phone)) {
                    accountPlugin.dispatchEvent(ProfileState.LoggedIn(user), "wx login")
                }
                scheduleCancelCheck(user.cancelInfo)
            }.onError {
                logger.error("UserAccountRepository", "login with wx failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override suspend fun completeThirdPartyLogin(processId: String, token: String, authCode: String): Result<AppUser> {
        return apiService.oneLogin(
            processId,
            token,
            authCode
        ).invoke().onSuccess {
            val user = it.data
            logger.info("UserAccountRepository", "login with oneKey success:${user.uid}")
            scheduleCancelCheck(user.cancelInfo)
            // As with phone login, LoggedIn is dispatched for every successful one-key login,
            // after the cancel check is scheduled.
            accountPlugin.dispatchEvent(ProfileState.LoggedIn(user), "one key login")
        }.onError {
            if (it.errorCode == 900002 || it.errorCode == 900003) {
                accountPlugin.showMessageDialog(it.msg ?: "")
            }
            logger.error("UserAccountRepository", "login with oneKey failed:${it.msg}")
        }.toKtResult().map { it.data }
    }

    override suspend fun sendSmsCode(phone: String): Result<Unit> {
        return apiService.sendSms(phone).invoke()
            .onSuccess {
                logger.info("UserAccountRepository", "send sms code success")
            }.onError {
                logger.error("UserAccountRepository", "send sms code failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override suspend fun verifyPhoneCode(phone: String, smsCode: String): Result<Unit> {
        return apiService.checkSms(phone, smsCode).invoke()
            .onSuccess {
                logger.info("UserAccountRepository", "check sms code success")
            }.onError {
                logger.error("UserAccountRepository", "check sms code failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    /**
     * Neither binding nor merging dispatches a state event; the caller gets the BindMergeUserRes
     * payload and decides what follows.
     */
    override suspend fun bindPhoneToAccount(uid: String, phone: String): Result<BindMergeUserRes> {
        return apiService.bindPhone(uid, phone).invoke()
            .onSuccess {
                logger.info("UserAccountRepository", "bindPhone code success")
            }.onError {
                logger.error("UserAccountRepository", "bindPhone failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override suspend fun mergeAccounts(from: String, to: String): Result<BindMergeUserRes> {
        return apiService.mergeUser(from, to).invoke()
            .onSuccess {
                logger.info("UserAccountRepository", "merge mergeAccount success")
            }.onError {
                logger.error("UserAccountRepository", "merge mergeAccount failed:${it.msg}")
            }.toKtResult().map { it.data }
    }

    override fun observeCurrentUser(): Flow<AppUser?> {
        // Both flows are returned as the account service exposes them, with no filtering or
        // mapping.
        return accountPlugin.userFlow
    }

    override fun observeLoginState(): Flow<ProfileState> {
        return accountPlugin.eventFlow
    }

    /**
     * 账号处于注销相关状态时，延迟弹出提示
     */
    private fun scheduleCancelCheck(cancelInfo: CancelInfo?) {
        // A null cancelInfo makes both comparisons false, so nothing is posted. The code is
        // compared as a string, for example "900002", unlike the integer checks on the error
        // paths. A match shows the message after 300 ms.
        if (cancelInfo?.code == "900002" || cancelInfo?.code == "900003") {
            mainHandler.postDelayed({ accountPlugin.showMessageDialog(cancelInfo?.msg ?: "") }, 300L)
        }
    }

    companion object
}
