/*
 * Process-wide home event hub: bridge handlers push into SharedFlows with non-suspending tryEmit,
 * and tab requests carry the JS callback so the collector can answer the page.
 */
package app.bridge

import imsend.SendMsgBridgeReq
import jsbridge.JsCallback
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object HomeEvents {


    //刷新事件
    private val refreshFlow = MutableSharedFlow<String>(replay = 1)

    //首页是否可见
    private val realVisibleFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * No replay, so collectors see only later values; DROP_OLDEST keeps tryEmit from failing.
     */
    val tabVisibleFlow = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    //切换Tab事件
    private val homeTabFlow = MutableSharedFlow<Pair<SendMsgBridgeReq, JsCallback>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Without replay, a request posted while nobody collects is lost; a busy collector keeps only
     * the newest pending one.
     */
    fun postHomeTab(req: Pair<SendMsgBridgeReq, JsCallback>) {
        homeTabFlow.tryEmit(req)
    }

    /**
     * 外部页面订阅（只处理最新值）
     */
    fun getHomeTabRequests(): Flow<Pair<SendMsgBridgeReq, JsCallback>> = homeTabFlow.asSharedFlow()

    fun setTabVisible(visible: Boolean) {
        tabVisibleFlow.tryEmit(visible)
    }

    //设置真实可见
    fun setRealVisible(visible: Boolean) {
        realVisibleFlow.tryEmit(visible)
    }

    fun emitRefresh() {
        // The epoch-millis suffix makes each token differ from the previous one.
        val reqEntity = "dd${System.currentTimeMillis()}"
        refreshFlow.tryEmit(reqEntity)
    }


}
