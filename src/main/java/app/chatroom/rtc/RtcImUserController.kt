/*
 * Keeps one shared IM login state for the chat SDK and drives login, logout and token renewal
 * against it. loginIfNeeded and logout each launch a coroutine that takes the same mutex, so they
 * run one at a time. Each moves the state through LoggingIn or LoggingOut and retries the SDK call
 * up to three times before settling on LoggedIn or LoggedOut. runWhenLoggedIn runs an action at
 * once when logged in; otherwise it starts a login and waits on the state flow for the outcome.
 * The connection listener is registered on each login attempt; it logs connection changes, drops
 * the state when the token expires and fetches a fresh token before that happens.
 */
package app.chatroom.rtc

import app.chatroom.rtc.RtcInit.config
import app.monitor.launchOnMain
import app.monitor.ProxyHandlers
import io.agora.CallBack
import io.agora.ConnectionListener
import io.agora.Error
import io.agora.chat.ChatClient
import java.lang.reflect.Proxy
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

object RtcImUserController {

    /**
     * Single source of truth, read through state and stateFlow; it starts as LoggedOut and every
     * transition goes through update.
     */
    private val userState = MutableStateFlow<ImLoginState>(ImLoginState.LoggedOut)
    val stateFlow = userState.asStateFlow()
    /**
     * Serialises the whole login and logout sequences, including their retries and delays, so
     * neither can change the state in the middle of the other.
     */
    private val loginMutex = Mutex()

    val state: ImLoginState
        get() = userState.value

    private val connectionListener = object : ConnectionListener {
        override fun onConnected() {
            config.log("IM connected.")
        }

        override fun onDisconnected(errorCode: Int) {
            config.log("IM disconnected: $errorCode.")
        }

        override fun onTokenExpired() {
            config.log("IM token has expired. User is now offline.")
            // Only a LoggedIn state is dropped; LoggingIn or LoggingOut is left for the running
            // sequence to finish.
            if (state == ImLoginState.LoggedIn) {
                userState.update { ImLoginState.LoggedOut }
            }
        }

        override fun onTokenWillExpire() {
            config.log("IM token will expire. Refreshing token...")
            // The SDK callback cannot suspend, so the mic info fetch and the renewal run in a
            // launched coroutine.
            launchOnMain {
                config.micService.fetchMicInfo()
                    .onSuccess { micInfo ->
                        // The renew result is ignored
                        ChatClient.getInstance().renewToken(
                            micInfo.token,
                            object : CallBack by (Proxy.newProxyInstance(
                                CallBack::class.java.classLoader,
                                arrayOf(CallBack::class.java),
                                ProxyHandlers.handler,
                            ) as CallBack) {}
                        )
                        config.log("IM token renewed successfully.")
                    }
                    .onFailure {
                        config.setToken("Failed to refresh IM token: ${it.message}")
                    }
            }
        }
    }
    /**
     * Returns at once and the login itself runs in a launched coroutine, so callers must watch
     * stateFlow or use runWhenLoggedIn to learn the outcome.
     */
    fun loginIfNeeded(source: String) {
        // With no appId nothing is launched, and the state stays as it is.
        if (config.appId.isEmpty()) {
            config.setToken("Login cancelled from: $source, current user not login")
            return
        }

        // This fast path runs without the mutex. If the SDK already holds a session for the user
        // that config.getUserSign gives for this appId, that session is adopted as LoggedIn with
        // no network call.
        if (ChatClient.getInstance().isLoggedIn) {
            val currentUser = ChatClient.getInstance().currentUser
            // 应该是对应上一次登陆的结果
            if (currentUser == config.getUserSign(config.appId)) {
                config.log("current logged in, ${config.appKey}")
                userState.update { ImLoginState.LoggedIn }
                return
            }
        }

        launchOnMain {
            loginMutex.withLock {
                config.log("IM login requested from: $source. Current state: ${state.state}")

                // Checked again under the lock, because several calls can be queued on the mutex
                // and only the first one after a LoggedOut should log in.
                if (state == ImLoginState.LoggedIn || state == ImLoginState.LoggingIn) {
                    config.log("IM login skipped, already logged in or in progress.")
                    return@launchOnMain
                }

                userState.update { ImLoginState.LoggingIn }
                val maxAttempts = 3
                var lastError: Exception? = null

                // Each attempt fetches fresh mic info, so a failed fetch is retried the same way
                // as a failed SDK login.
                repeat(maxAttempts) { attempt ->
                    try {
                        // Fetch Mic Info
                        val micInfo = config.micService.fetchMicInfo().getOrThrow()

                        // Execute Login
                        loginWithToken(micInfo.userName, micInfo.token)

                        // Success
                        config.log("IM login attempt ${attempt + 1} successful.")
                        userState.update { ImLoginState.LoggedIn }
                        return@launchOnMain

                    } catch (e: Exception) {
                        lastError = e
                    }

                    // Log the error for the current attempt
                    config.setToken("Login attempt ${attempt + 1} failed: ${lastError?.message}")

                    // If this wasn't the last attempt, wait before retrying
                    if (attempt < maxAttempts - 1) {
                        // The wait doubles with each attempt: attempt 0 waits 1000 ms, attempt 1
                        // waits 2000 ms, and the third attempt has no wait, so about 3 s are spent
                        // sleeping before giving up.
                        val delayTime = 1000L * (1 shl attempt) // 1s, 2s
                        config.log("Retrying login in ${delayTime}ms...")
                        delay(delayTime)
                    }
                }

                // If all attempts have failed
                config.setToken("IM login failed after $maxAttempts attempts.")
                // After three failures the state returns to LoggedOut, which ends any
                // runWhenLoggedIn wait with false.
                userState.update { ImLoginState.LoggedOut }
            }
        }
    }

    fun logout(source: String) {
        launchOnMain {
            loginMutex.withLock {
                config.log("IM logout requested from: $source. Current state: ${state.state}")
                // Mirrors the login guard: a logout queued behind another logout, or issued while
                // already logged out, does nothing.
                if (state == ImLoginState.LoggedOut || state == ImLoginState.LoggingOut) {
                    config.log("IM logout skipped, already logged out or in progress.")
                    return@launchOnMain
                }

                userState.update { ImLoginState.LoggingOut }
                val maxAttempts = 3
                var lastError: Exception? = null

                repeat(maxAttempts) { attempt ->
                    try {
                        // Execute Logout
                        logoutChatClient()

                        // Success
                        config.log("Logout attempt ${attempt + 1} successful.")
                        userState.update { ImLoginState.LoggedOut }
                        return@launchOnMain

                    } catch (e: Exception) {
                        lastError = e
                    }

                    // Log the error for the current attempt
                    config.setToken("Logout attempt ${attempt + 1} failed: ${lastError?.message}")

                    // If this wasn't the last attempt, wait before retrying
                    if (attempt < maxAttempts - 1) {
                        val delayTime = 1000L * (1 shl attempt)
                        config.log("Retrying logout in ${delayTime}ms...")
                        delay(delayTime)
                    }
                }

                // If all attempts have failed, just clear the local state.
                config.setToken("IM logout failed after $maxAttempts attempts. Forcing state to LoggedOut.")
                // The local state ends as LoggedOut even if every SDK logout failed, so the guard
                // does not block a later login.
                userState.update { ImLoginState.LoggedOut }
            }
        }
    }

    suspend fun runWhenLoggedIn(source: String, action: suspend () -> Unit): Boolean {
        if (state == ImLoginState.LoggedIn) {
            action()
            return true
        }

        // A login already in progress is joined rather than started again.
        if (state != ImLoginState.LoggingIn) {
            loginIfNeeded(source)
        }

        try {
            // Waits up to 15000 ms for the flow to reach LoggedIn or LoggedOut, and first skips
            // the intermediate states. The action runs inside the same timeout, so it must finish
            // within what is left of the 15 s; if it does not, control lands in the catch below
            // and the method returns false.
            return withTimeout(15000L) {
                val finalState = stateFlow.first { it == ImLoginState.LoggedIn || it == ImLoginState.LoggedOut }

                if (finalState == ImLoginState.LoggedIn) {
                    action()
                    true
                } else {
                    config.setToken("Action '$source' cancelled, login failed.")
                    false
                }
            }
        } catch (e: TimeoutCancellationException) {
            config.setToken("Action '$source' cancelled, login timed out.")
            return false
        }
    }

    private suspend fun loginWithToken(username: String, token: String) {
        // Removing the listener before adding it keeps a single registration no matter how many
        // login attempts run.
        ChatClient.getInstance().removeConnectionListener(connectionListener)
        ChatClient.getInstance().addConnectionListener(connectionListener)
        // A session another user left behind is closed first, so this user's login can succeed.
        if (ChatClient.getInstance().isLoggedIn && ChatClient.getInstance().currentUser != username) logoutChatClient()
        // Turns the SDK callback into a suspension that resumes from onSuccess or onError.
        suspendCoroutine<Unit> { cont ->
            ChatClient.getInstance().loginWithToken(username, token, object : CallBack {
                override fun onError(code: Int, error: String) {
                    // An SDK that already holds a session for the same user counts as a successful
                    // login, so it causes no retry and no LoggedOut.
                    if (code == Error.USER_ALREADY_LOGIN && ChatClient.getInstance().currentUser == username) {
                        cont.resume(Unit)
                    } else {
                        // Any other error becomes an exception that carries the SDK code and
                        // message; loginIfNeeded catches it and counts it as a failed attempt.
                        cont.resumeWithException(Exception("($code) $error"))
                    }
                }

                override fun onSuccess() {
                    cont.resume(Unit)
                }
            })
        }
    }

    /**
     * Used by logout and by loginWithToken to close another user's session; an SDK error becomes
     * an exception, so the caller's retry loop sees it.
     */
    private suspend fun logoutChatClient() {
        suspendCoroutine<Unit> { cont ->
            ChatClient.getInstance().logout(true, object : CallBack {
                override fun onError(code: Int, error: String) {
                    cont.resumeWithException(Exception("($code) $error"))
                }

                override fun onSuccess() {
                    cont.resume(Unit)
                }
            })
        }
    }
}
