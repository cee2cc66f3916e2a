/*
 * Checks two backend error paths. A banned account's phone login fails with the ban error code,
 * and the ban details are mapped out of the exception. A request altered after signing is
 * rejected, while the same call through an unaltered service succeeds.
 */
package app.network

import app.account.ErrorMapper
import app.account.repository.UserAccountRepositoryImpl
import app.api.LoginApi
import logging.LogManager
import app.api.RtcApi
import app.result.ApiException2
import app.result.ApiResult
import app.result.toKtResult
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.server.StubBackend

class ErrorsTest : StubBackendTest() {

    @Test
    fun bannedAccountLoginFailsWithTheBanInfo() = runBlocking {
        val user = login("13900000001")
        backend.banUser(user.uid!!, reason = "spam")
        // Clears the session so the repository login starts with no user.
        StubBackendTest.Session.user = null
        val login = api<LoginApi>()
        // Requests a fresh SMS code so that backend.smsCode has one for this phone.
        login.sendSms("13900000001").execute()
        val repo = UserAccountRepositoryImpl(login, StubBackendTest.Session, LogManager)
        val error = repo.loginWithPhone("13900000001", backend.smsCode("13900000001")!!).exceptionOrNull()!!
        assertEquals(StubBackend.BANNED, (error as ApiException2).businessErrorCode)
        val ban = ErrorMapper.run { error.extractApiError() }!!
        assertEquals("spam", ban.banReason)
        assertEquals(24, ban.hour)
    }

    @Test
    fun tamperedRequestIsRefusedByTheSignatureCheck() = runBlocking {
        login("13900000002")
        // Runs after SignInterceptor: changes a signed parameter on its way out.
        val tamper = Interceptor { chain ->
            val req = chain.request()
            // Overwrites count after it has been signed, so the signature no longer matches the
            // parameters.
            chain.proceed(req.newBuilder().url(req.url.newBuilder().setQueryParameter("count", "99").build()).build())
        }
        // Builds a separate service with the tampering interceptor appended; services obtained
        // from api() are unaffected.
        val rtc = app.network2.ApiClient.createService("", RtcApi::class.java, extraInterceptors = listOf(tamper))
        val result = rtc.getGifts(1, "yes").execute()
        assertEquals(StubBackend.SIGN_INVALID, (result as ApiResult.Failure).businessErrorCode)
        // The same call without tampering succeeds with one gift for count 1, showing that the
        // failure came from the changed parameter.
        assertEquals(1, (api<RtcApi>().getGifts(1, "yes").execute() as ApiResult.Success).data.data.size)
    }
}
