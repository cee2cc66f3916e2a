/*
 * Keeps one observable login state for the Hyphenate chat SDK and runs SDK login and logout with
 * up to three attempts each. login and logout return at once and do their work in coroutines
 * started by launchOnMain, each holding loginMutex, so their locked bodies never overlap. State
 * goes from LoggedOut to LoggingIn to LoggedIn, or back to LoggedOut on failure, and from LoggedIn
 * to LoggingOut to LoggedOut. runWhenLoggedIn starts a login when needed and suspends on stateFlow
 * until a settled state appears. The connection listener forwards SDK connection events, renews
 * the token before it expires and drops LoggedIn once it has expired.
 */
package app.chat3

import app.im.config.ChatManager2
import app.im.config.LoginType
import app.monitor.ProxyHandlers
import app.monitor.launchOnMain
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMClient
import java.lang.reflect.Proxy
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

object ImUserController {
    /**
     * Starts as LoggedOut. Only this object writes it; callers read it through stateFlow and
     * state.
     */
    private val _stateFlow = MutableStateFlow<LoginState>(LoginState.LoggedOutState)
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * Serializes the bodies of login and logout. The fast path in login and onTokenExpired still
     * write the state without taking it.
     */
    private val loginMutex = Mutex()

    /**
     * Reads the current value at the moment of the call, so two reads in a row can differ while a
     * login or logout is running.
     */
    val state: LoginState get() = _stateFlow.value

    class ErrorCodeException(val code: Int) : Exception(code.toString())
    /**
     * The message puts the text before the code, so ErrorMessageException(5, "bad") reads "bad 5".
     */
    class ErrorMessageException(val code: Int, private val msg: String) : Exception("$msg $code")

    fun login(source: String) {
        /**
         * With no userAgent nothing is attempted, and runWhenLoggedIn repeats this same null check
         * to return false at once.
         */
        val user = ChatManager2.config.userAgent
        if (user == null) {
            ChatManager2.config.logError("Login cancelled from: $source, current user not login")
            return
        }
        /**
         * Shortcut taken outside the mutex: if the SDK already reports a session matching this
         * check, the state is set to LoggedIn with no network call.
         */
        if (EMClient.getInstance().isLoggedIn() && EMClient.getInstance().currentUser == ChatManager2.config.getTokenFor(ChatManager2.config.userAgent ?: "")) {
            ChatManager2.config.log("current logged in, ${ChatManager2.config.pushAppId}")
            // Reported with attempt index 0, the same call a locked login makes after success.
            ChatManager2.config.chatListener.onKicked(source, 0)
            _stateFlow.value = LoginState.LoggedInState
            return
        }
        /**
         * Everything below runs later in a coroutine, so login itself returns before any attempt
         * has finished.
         */
        launchOnMain {
            loginMutex.withLock {
                ChatManager2.config.log("IM login requested from: $source. Current state: ${state.description}")

                // Checked inside the lock, so a second request queued behind a finished login sees
                // LoggedIn and returns. The return leaves withLock, which still releases the
                // mutex.
                if (state == LoginState.LoggedInState || state == LoginState.LoggingInState) {
                    ChatManager2.config.log("IM login skipped, already logged in or in progress.")
                    return@launchOnMain
                }

                _stateFlow.value = LoginState.LoggingInState
                var attempt = 0
                val maxAttempts = 3
                while (attempt < maxAttempts) {
                    try {
                        // getOrThrow rethrows a failed fetch, and that failure uses up one of the
                        // three attempts like an SDK error.
                        val credentials = ChatManager2.config.tokenProvider.fetchCredentials().getOrThrow()
                        // A session another user left behind is closed first, so this user's
                        // login can succeed.
                        if (EMClient.getInstance().isLoggedIn() && EMClient.getInstance().currentUser != credentials.username) logoutSdk()
                        loginWithToken(credentials.username, credentials.token)
                        ChatManager2.config.log("IM login attempt ${attempt + 1} successful.")
                        // The attempt index passed here is zero-based, so success on the third try
                        // passes 2.
                        ChatManager2.config.chatListener.onKicked(source, attempt)
                        _stateFlow.value = LoginState.LoggedInState
                        return@launchOnMain
                    } catch (e: Exception) {
                        // Only ErrorCodeException is thrown in this file, by loginWithToken. Any
                        // other exception maps to -1.
                        val errorCode = when (e) {
                            is ErrorMessageException -> e.code
                            is ErrorCodeException -> e.code
                            else -> -1
                        }
                        val type = when (e) {
                            is ErrorMessageException -> LoginType.Token
                            is ErrorCodeException -> LoginType.IM
                            else -> LoginType.Unknown
                        }
                        // Called before attempt is incremented, so listeners see 0, 1 and 2 while
                        // the log line below counts 1, 2 and 3.
                        ChatManager2.config.chatListener.onServerInfo(source, attempt, errorCode, type, e.message ?: "")
                        attempt++
                        ChatManager2.config.logError("Login attempt $attempt failed: ${e.message}")
                        if (attempt < maxAttempts) {
                            // attempt has already been incremented, so the first failure waits 1
                            // shl 0 = 1000 ms and the second waits 1 shl 1 = 2000 ms. The third
                            // failure ends the loop without waiting.
                            val delayTime = (1 shl (attempt - 1)) * 1000L
                            ChatManager2.config.log("Retrying login in ${delayTime}ms...")
                            delay(delayTime)
                        }
                    }
                }
                ChatManager2.config.logError("IM login failed after $maxAttempts attempts.")
                // Setting LoggedOut here lets waiters in runWhenLoggedIn finish with false.
                _stateFlow.value = LoginState.LoggedOutState
            }
        }
    }

    fun logout(source: String) {
        launchOnMain {
            loginMutex.withLock {
                ChatManager2.config.log("IM logout requested from: $source. Current state: ${state.description}")

                // Checked inside the same mutex as login, so a logout queued behind a login sees
                // the final result of that login.
                if (state == LoginState.LoggedOutState || state == LoginState.LoggingOutState) {
                    ChatManager2.config.log("IM logout skipped, already logged out or in progress.")
                    return@launchOnMain
                }

                _stateFlow.value = LoginState.LoggingOutState
                var attempt = 0
                val maxAttempts = 3
                while (attempt < maxAttempts) {
                    try {
                        logoutSdk()
                        ChatManager2.config.log("Logout attempt ${attempt + 1} successful.")
                        _stateFlow.value = LoginState.LoggedOutState
                        return@launchOnMain
                    } catch (e: Exception) {
                        attempt++
                        ChatManager2.config.logError("Logout attempt $attempt failed: ${e.message}")
                        if (attempt < maxAttempts) {
                            val delayTime = (1 shl (attempt - 1)) * 1000L
                            ChatManager2.config.log("Retrying logout in ${delayTime}ms...")
                            delay(delayTime)
                        }
                    }
                }
                // The state is forced to LoggedOut even though the SDK logout never succeeded.
                ChatManager2.config.logError("IM logout failed after $maxAttempts attempts. Forcing state to LoggedOut.")
                _stateFlow.value = LoginState.LoggedOutState
            }
        }
    }

    suspend fun runWhenLoggedIn(source: String, action: suspend () -> Unit): Boolean {
        // runCatching discards any exception thrown by the diagnostic report, so the action still
        // goes ahead.
        if (source == "sendMsg") {
            runCatching {
                val loginStateFlow = state
                ChatManager2.config.chatListener.onLoginResult(
                    loginStateFlow == LoginState.LoggedInState,
                    EMClient.getInstance().isConnected(),
                    "uid:${EMClient.getInstance().currentUser}, state:${loginStateFlow.description}"
                )
            }
        }
        return if (state == LoginState.LoggedInState) {
            // The action runs in the caller's coroutine, so its exceptions reach the caller and
            // are not turned into false.
            action()
            true
        } else {
            // While a login is running no second one is requested; the caller just waits on the
            // flow.
            if (state != LoginState.LoggingInState) {
                // If the shortcut in login applies, the state is already LoggedIn here, so the
                // first value the flow emits passes both filters.
                login(source)
                if (ChatManager2.config.userAgent == null) {
                    ChatManager2.config.logError("Action '$source' cancelled, login failed.")
                    return false
                }
            }
            val finalState = try {
                withTimeout(15000) {
                    // Waits only for the settled states LoggedIn and LoggedOut and passes over the
                    // two in-progress states, and over the LoggedOut the login just launched starts from or a running logout ends in. With two backoff waits of 1000 and 2000 ms, 15000 ms
                    // leaves about 12 seconds for the network calls.
                    stateFlow.dropWhile { it == LoginState.LoggedOutState || it == LoginState.LoggingOutState }.first { it == LoginState.LoggedInState || it == LoginState.LoggedOutState }
                }
            } catch (e: TimeoutCancellationException) {
                ChatManager2.config.logError("Action '$source' cancelled, login timed out.")
                // Only this waiter gives up; the launched login keeps running and may still reach
                // LoggedIn later.
                return false
            }
            if (finalState == LoginState.LoggedInState) {
                action()
                true
            } else {
                ChatManager2.config.logError("Action '$source' cancelled, login failed.")
                false
            }
        }
    }

    /**
     * Installed on the SDK by code outside this object; each method forwards to chatListener or
     * logs.
     */
    val connectionListener = object : EMConnectionListener {
        override fun onConnected() {
            ChatManager2.config.chatListener.onConnected()
            ChatManager2.config.log("IM connected.")
        }

        override fun onDisconnected(errorCode: Int) {
            ChatManager2.config.chatListener.onDisconnected(errorCode)
            ChatManager2.config.log("IM disconnected: $errorCode.")
        }

        override fun onTokenWillExpire() {
            ChatManager2.config.log("IM token will expire. Refreshing token...")
            launchOnMain {
                ChatManager2.config.tokenProvider.fetchCredentials()
                    .onSuccess {
                        // The callback delegates every EMCallBack method to a dynamic proxy built
                        // on ProxyHandlers.handler, so the renewal result goes only to that
                        // handler.
                        val callback = object : EMCallBack by (Proxy.newProxyInstance(
                            EMCallBack::class.java.classLoader,
                            arrayOf(EMCallBack::class.java),
                            ProxyHandlers.handler
                        ) as EMCallBack) {}
                        // Only the token from the fetched credentials is used; the username is
                        // ignored.
                        EMClient.getInstance().renewToken(it.token, callback)
                        // This line is logged as soon as renewToken is called, before the callback
                        // reports an outcome.
                        ChatManager2.config.log("IM token renewed successfully.")
                    }
                    .onFailure {
                        ChatManager2.config.logError("Failed to refresh IM token: ${it.message}")
                    }
            }
        }

        /**
         * Called when the current token is no longer valid.
         */
        override fun onTokenExpired() {
            // This state change is made outside loginMutex and makes no SDK logout call. A login
            // or logout already under way keeps its in-progress state.
            ChatManager2.config.log("IM token has expired. User is now offline.")
            // A logged-in user is moved to LoggedOut once the token has expired.
            if (state == LoginState.LoggedInState) {
                _stateFlow.value = LoginState.LoggedOutState
            }
        }
    }

    /**
     * Each SDK callback resumes the continuation exactly once. Code 200 from onError counts as
     * success when the session is this user's.
     */
    private suspend fun loginWithToken(username: String, token: String) = suspendCoroutine<Unit> { cont ->
        val callback = object : EMCallBack {
            override fun onSuccess() { cont.resume(Unit) }
            override fun onError(code: Int, error: String) {
                // 200 (already logged in) counts as success only for the same user
                if (code == 200 && EMClient.getInstance().currentUser == username) {
                    cont.resume(Unit)
                } else {
                    // Surfaces in login as LoginType.IM with the SDK's code.
                    cont.resumeWithException(ErrorCodeException(code))
                }
            }
        }
        // suspendCoroutine cannot be cancelled, so the login coroutine stays suspended until the
        // SDK calls one of the callbacks.
        EMClient.getInstance().loginWithToken(username, token, callback)
    }

    private suspend fun logoutSdk() = suspendCoroutine<Unit> { cont ->
        val callback = object : EMCallBack {
            override fun onSuccess() { cont.resume(Unit) }
            // The code is only embedded in the message text, so logout logs it but cannot classify
            // it.
            override fun onError(code: Int, error: String) { cont.resumeWithException(Exception("($code) $error")) }
        }
        EMClient.getInstance().logout(true, callback)
    }
}
