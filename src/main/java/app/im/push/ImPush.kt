/*
 * Sets up the Hyphenate push SDK. init installs a listener that turns off some vendor channels and
 * logs token results. It also forwards each token given to sendPushToken to the SDK once a
 * logged-in state has been seen. initHuaweiPush fetches an HMS token on IO on EMUI devices when
 * FCM is unavailable, then sends it to the server. buildPushConfig picks vendor channels from the
 * chat status, and updatePushStyle sets the notification nickname and display style.
 */
package app.im.push

import android.content.Context
import android.text.TextUtils
import app.chat3.ChatMessageRepository
import app.chat3.LoginState
import app.im.config.ChatManager2
import app.monitor.createSharedFlow
import app.monitor.isNotEmpty
import app.monitor.launchOnIO
import app.monitor.launchShareIn
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMPushManager
import com.hyphenate.push.EMPushConfig
import com.hyphenate.push.EMPushHelper
import com.hyphenate.push.EMPushType
import com.hyphenate.push.PushListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

object ImPush {
    /**
     * Lets through only LoginState.LoggedInState values from the source and drops every other
     * value, so a collector sees nothing until a login state arrives.
     */
    private class PushEventFlow<T, V>(private val source: Flow<T>) : Flow<V> {
        override suspend fun collect(collector: FlowCollector<V>) {
            source.collect(PushEventFilter(collector))
        }

        private class PushEventFilter<V>(private val collector: FlowCollector<V>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The cast to V matches how init uses this flow, where V is
                // LoginState.LoggedInState.
                when (value) {
                    is LoginState.LoggedInState -> collector.emit(value as V)
                    else -> {}
                }
            }
        }
    }

    private class PushEventListener : PushListener() {
        override fun isSupportPush(pushType: EMPushType, pushConfig: EMPushConfig): Boolean {
            // Any push type other than FCM and Honor falls back to the base PushListener decision.
            return when (pushType) {
                // 将 FCM 关闭
                EMPushType.FCM -> false
                // HONOR 推送关闭
                EMPushType.HONORPUSH -> false
                else -> super.isSupportPush(pushType, pushConfig)
            }
        }

        override fun onBindTokenSuccess(
            pushType: EMPushType,
            token: String
        ) {
            ChatManager2.config.log("PushManager onBindTokenSuccess: pushType: $pushType, pushToken: $token")
        }

        override fun onError(
            pushType: EMPushType,
            errorCode: Long
        ) {
            ChatManager2.config.logError("PushManager onError: pushType: $pushType, errorCode: $errorCode")
        }
    }

    //  华为厂商独立初始化
    fun initHuaweiPush(context: Context) {
        // 当前内部 FCM 可用
        if (EMClient.getInstance().isFCMAvailable) {
            // No HMS token is fetched at all when FCM is reported available.
            return
        } else {
            try {
                // 判断是否是华为的手机
                val systemProperties = Class.forName(
                    "android.os.SystemProperties"
                )
                // SystemProperties is read by reflection, and a non-empty ro.build.version.emui
                // value marks an EMUI device. A reflection failure, or a null result failing the
                // String cast, lands in the outer catch.
                val hmsOsVersion = systemProperties.getDeclaredMethod("get", String::class.java)
                    .invoke(systemProperties, "ro.build.version.emui") as String
                if (!TextUtils.isEmpty(hmsOsVersion)) {
                    // 华为HMS推送通道
                    ChatManager2.config.log("HWHMSPush huawei hms push is available!")
                    // 启动后台线程异步获取token
                    launchOnIO {
                        try {
                            // 获取agconnect-services.json文件中的app_id
                            val appId = AGConnectOptionsBuilder().build(context)
                                .getString("client/app_id")
                            ChatManager2.config.logError("AGConnectOptionsBuilder appId:$appId")
                            // The coroutine runs after the outer try has returned, so only the
                            // ApiException catch below covers failures here.
                            val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                            ChatManager2.config.log("HWHMSPush get huawei hms push token:$token")
                            // An empty token is logged as a failure and is not sent to the server.
                            if (!TextUtils.isEmpty(token)) {
                                ChatManager2.config.log("HWHMSPush register huawei hms push token success token:$token")
                                // token 需要提交到环信服务器
                                EMClient.getInstance().sendHMSPushTokenToServer(token)
                            } else {
                                ChatManager2.config.logError("HWHMSPush register huawei hms push token fail!")
                            }
                        } catch (e: ApiException) {
                            ChatManager2.config.logError("HWHMSPush get huawei hms push token failed, $e")
                        }
                    }
                } else {
                    ChatManager2.config.log("HWHMSPush huawei hms push is unavailable!")
                }
            } catch (e: Exception) {
                ChatManager2.config.logError("HWHMSPush no huawei hms push sdk or mobile is not a huawei phone")
            }
        }
    }

    // 华为厂商独立初始化
    fun initHuaweiPushFromApp() {
        ChatManager2.config.apply {
            // This relies on the appContext already held by ChatManager2.config.
            initHuaweiPush(appContext)
        }
    }

    fun init() {
        //注册推送事件回调
        EMPushHelper.getInstance().pushListener = PushEventListener()
        // 同步 pushToken 给环信server，等待登录完成后
        val events = combine(
            pushEvents,
            PushEventFlow<Any?, LoginState.LoggedInState>(ChatMessageRepository.getSource().stateFlow)
        ) { event, _ ->
            event
        }
        // combine emits only after both flows have emitted, so a token sent before login waits for
        // the first logged-in state. After that, each new token or login state re-emits the latest
        // pair. For example, a token sent at startup with login later reaches onReceiveToken once,
        // at login.
        events.onEach {
            // first is the push type and second is the token, in the order sendPushToken pairs
            // them.
            EMPushHelper.getInstance().onReceiveToken(it.first, it.second)
        }.launchShareIn()
    }

    val pushEvents: MutableSharedFlow<Pair<EMPushType, String>> = createSharedFlow(1)

    fun sendPushToken(type: EMPushType, token: String) {
        // tryEmit never suspends; it returns false, ignored here, when the flow cannot take the
        // value without suspending.
        pushEvents.tryEmit(type to token)
    }

    /**
     * Each vendor channel is enabled only when its matching chatStatus value is present or true.
     * Each nullable pair passes its first and second values as the two arguments.
     */
    fun buildPushConfig(): EMPushConfig {
        val config = ChatManager2.config
        val builder = EMPushConfig.Builder(config.appContext)
        val status = config.chatStatus
        status.miLogin?.let {
            builder.enableMiPush(it.first, it.second)
        }
        status.oppoLogin?.let {
            builder.enableOppoPush(it.first, it.second)
        }
        if (status.isLoggedIn) {
            builder.enableHWPush()
        }
        if (status.isConnected) {
            builder.enableHonorPush()
        }
        if (status.isReconnecting) {
            builder.enableVivoPush(true)
        }
        status.meizuLogin?.let {
            builder.enableMeiZuPush(it.first, it.second)
        }
        return builder.build()
    }

    fun updatePushStyle() {
        // The two updates sit in separate runCatching blocks, so a failed nickname update does not
        // stop the display-style update.
        launchOnIO {
            // 获取推送昵称
            val appId = ChatManager2.config.pushAppId
            runCatching {
                // With an empty pushAppId, the nickname call is skipped.
                if (appId.isNotEmpty()) {
                    EMClient.getInstance().pushManager().updatePushNickname(appId)
                }
            }.onSuccess {
                ChatManager2.config.log("update push style nickname($appId) success")
            }.onFailure {
                ChatManager2.config.logError("update push style nickname($appId) failed" + it.message)
            }
            // 使用 MessageSummary 样式
            runCatching {
                EMClient.getInstance().pushManager()
                    .updatePushDisplayStyle(EMPushManager.DisplayStyle.MessageSummary)
            }.onSuccess {
                ChatManager2.config.log("update push style to MessageSummary success")
            }.onFailure {
                ChatManager2.config.logError("update push style to MessageSummary failed" + it.message)
            }
        }
    }

}
