/*
 * Turns a WebView into a two-way message bridge with page script. Outgoing calls from send and
 * callHandler become BridgeMessages, which are held in startupMessage or turned into a javascript:
 * URL by dispatchMessage. Incoming traffic is pulled by flushMessageQueue, whose result arrives
 * through handlerReturnData. Each entry is then either matched to a stored reply in
 * responseCallbacks or routed to a registered handler. The maps and lists are plain,
 * unsynchronized collections shared by these paths, and loadEventFlow publishes load events to
 * collectors.
 */
package com.soltevel.webview.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.webkit.WebView
import app.core.AppConfig
import com.soltevel.webview.webview.CustomWebView
import instance.BasicInstanceType
import jsbridge.BridgeMessage
import jsbridge.BridgeUtils
import jsbridge.CallerContext
import jsbridge.DefaultHandler
import jsbridge.JsCallback
import app.coroutine.viewScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.io.Closeable

@SuppressLint("SetJavaScriptEnabled")
open class GBridgeWebView : CustomWebView {
    /**
     * Pre-incremented for each callback, so the first generated id uses 1.
     */
    private var uniqueId: Long = 0
    /**
     * Holds one-shot callbacks under two kinds of key: ids generated by doSend and function names
     * parsed by loadUrl; entries are removed once answered.
     */
    private val responseCallbacks = HashMap<String, JsCallback>()
    private val messageHandlers = HashMap<String, BasicInstanceType>()
    private val defaultHandler: BasicInstanceType = DefaultHandler()
    private val scope: CoroutineScope = viewScope
    /**
     * Public and starts as an empty list, so every message queued before it is set to null waits
     * here instead of being dispatched.
     */
    var startupMessage: MutableList<BridgeMessage>? = mutableListOf()
    /**
     * Requests received while no handler was registered, paired with their reply callbacks, kept
     * until flushCacheMessage.
     */
    private var cacheMessages = mutableListOf<Pair<BridgeMessage, JsCallback?>>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initInner()
    }

    /**
     * Closes the coroutine scope only if it implements Closeable, swallowing any failure from
     * close.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (scope as? Closeable)?.runCatching { close() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        initInner()
    }

    constructor(context: Context) : super(context) {
        initInner()
    }

    private fun initInner() {
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false
        this.settings.javaScriptEnabled = true
        // setWebContentsDebuggingEnabled is static, so this switches debugging for every WebView
        // in the process.
        WebView.setWebContentsDebuggingEnabled(AppConfig.testing)
        this.webViewClient = generateBridgeWebViewClient()
    }


    fun generateBridgeWebViewClient() = GBridgeWebViewClient(this)

    /**
     * Passes an empty callback, so even this variant generates a callbackId and adds an entry to
     * responseCallbacks.
     */
    open fun send(data: String) {
        send(data) { }
    }

    open fun send(data: String, responseCallback: JsCallback) {
        doSend(null, data, responseCallback)
    }

    /**
     * A null handler is ignored; registering a name again replaces the earlier handler.
     */
    fun registerHandler(handlerName: String, handler: BasicInstanceType?) {
        if (handler != null) {
            messageHandlers[handlerName] = handler
        }
    }

    fun callHandler(handlerName: String?, data: String, callBack: JsCallback?) {
        doSend(handlerName, data, callBack)
    }

    private fun doSend(handlerName: String?, data: String?, callback: JsCallback?) {
        val m = BridgeMessage()

        if (!data.isNullOrEmpty()) {
            m.data = data
        }
        if (callback != null) {
            // Example: the first callback, created when the thread clock reads 120 ms, gets the id
            // JAVA_CB_1_120.
            val callbackId =
                "JAVA_CB_" + ++uniqueId + "_" + SystemClock.currentThreadTimeMillis()
            responseCallbacks[callbackId] = callback
            m.callbackId = callbackId
        }

        if (!handlerName.isNullOrEmpty()) {
            m.handlerName = handlerName
        }
        queueMessage(m)
    }


    /**
     * Messages are kept in [startupMessage] while it is not null;
     * once it is null they are dispatched directly.
     */
    private fun queueMessage(message: BridgeMessage) {
        if (startupMessage != null) {
            startupMessage!!.add(message)
        } else {
            dispatchMessage(message)
        }
    }

    fun dispatchMessage(message: BridgeMessage) {
        var messageJson = message.toJson()
        // Doubles each backslash not followed by u, t, r or n, so a\b becomes a\\b while \n stays
        // an escape.
        messageJson = messageJson.replace("(\\\\)([^utrn])".toRegex(), "\\\\\\\\$1$2")
        // Escapes each double quote whose preceding character is not a backslash, so {"a":1}
        // becomes {\"a\":1}.
        messageJson = messageJson.replace("(?<=[^\\\\])(\")".toRegex(), "\\\\\"")
        // Escapes apostrophes so they cannot end the single-quoted JS literal.
        messageJson = messageJson.replace("'", "\\'")
        val javascriptCommand = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + messageJson + "');"
        // The command is loaded only on the main looper thread; called from any other thread,
        // nothing is loaded.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            this.loadUrl(javascriptCommand)
        }
    }

    private fun handleMessage(bridgeMessage: BridgeMessage, responseCallback: JsCallback?) {
        // A null or unregistered handler name falls back to defaultHandler.
        val bridgeHandler = messageHandlers[bridgeMessage.handlerName] ?: defaultHandler
        if (bridgeHandler is DefaultHandler) {
            bridgeHandler.dispatch(bridgeMessage.handlerName, bridgeMessage.data, responseCallback)
        } else {
            val messageData = bridgeMessage.data
            // Gives the handler the view scope, a snapshot of the registered names, this view, and
            // a lambda that sends back into the page through callHandler.
            val ctx = CallerContext(
                scope,
                messageHandlers.keys.toList(),
                this
            ) { s, d, j -> callHandler(s, d, j) }
            // Null data becomes an empty string and a missing callback becomes a no-op.
            bridgeHandler.handle(messageData.orEmpty(), responseCallback ?: JsCallback { }, ctx)
        }
    }


    /**
     * Replays, in arrival order, the requests that flushMessageQueue cached while no handler
     * existed, then empties the cache.
     */
    fun flushCacheMessage() {
        if (cacheMessages.isEmpty()) return
        for (m in cacheMessages) {
            handleMessage(m.first, m.second)
        }
        cacheMessages.clear()
    }

    fun flushMessageQueue() {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            // This callback is stored by loadUrl under the parsed function name and runs when
            // handlerReturnData receives the matching return URL.
            loadUrl(
                "javascript:WebViewJavascriptBridge._fetchQueue();",
            ) { data ->
                val result = kotlin.runCatching { BridgeMessage.parseList(data) }
                // A parse failure is printed and the whole batch is dropped.
                result.exceptionOrNull()?.printStackTrace()
                val list = result.getOrNull() ?: return@loadUrl
                if (list.isEmpty()) {
                    return@loadUrl
                }
                for (m in list) {
                    val responseId = m.responseId

                    // BridgeMessage is a response?
                    if (!responseId.isNullOrEmpty()) {
                        // A reply to an earlier doSend: its callback runs once and is then
                        // removed.
                        val responseCallback = responseCallbacks[responseId]
                        responseCallback?.respond(m.responseData)
                        responseCallbacks.remove(responseId)
                    } else {
                        val callbackId = m.callbackId
                        // or a request
                        val responseCallback: JsCallback = if (!callbackId.isNullOrEmpty()) {
                            // Replying queues a message whose responseId is the page's callbackId,
                            // so the page can match the reply to its request.
                            JsCallback { responseData ->
                                val msg = BridgeMessage()
                                msg.responseId = callbackId
                                msg.responseData = responseData
                                queueMessage(msg)
                            }
                        } else {
                            JsCallback {

                            }
                        }
                        // With no handlers registered yet, requests are cached instead of going to
                        // defaultHandler.
                        if (this.messageHandlers.isEmpty()) {
                            this.cacheMessages.add(m to responseCallback)
                        } else {
                            handleMessage(m, responseCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * With replay 1, each new collector gets the latest event; with 4 extra slots and DROP_OLDEST,
     * emitting never suspends, and once 5 events are buffered the oldest is discarded.
     */
    @JvmField
    val loadEventFlow = MutableSharedFlow<LoadEvent>(
        replay = 1,
        extraBufferCapacity = 4,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    fun loadFlow() = loadEventFlow.asSharedFlow()

    /**
     * @param returnCallback stored under the function name parsed from the url
     */
    fun loadUrl(url: String?, returnCallback: JsCallback) {
        // A null url throws here, before any callback is stored.
        loadUrl(url!!)
        responseCallbacks[BridgeUtils.parseFunctionName(url)] = returnCallback
    }

    /**
     * Looks up the callback that loadUrl stored for the function name in url, passes it the parsed
     * data and removes it; unknown names are ignored.
     */
    fun handlerReturnData(url: String?) {
        val functionName = BridgeUtils.parseReturnFunctionName(url)
        val returnCallback = responseCallbacks[functionName]
        if (returnCallback != null) {
            val data = BridgeUtils.parseResponseData(url)
            returnCallback.respond(data)
            responseCallbacks.remove(functionName)
        }
    }

    companion object {
        const val toLoadJs = "WebViewJavascriptBridge.js"
    }
}
