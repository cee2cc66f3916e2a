/*
 * Keeps one RtcEngine2 that later lookups can find by hash id; binding another engine replaces the
 * previous one.
 */
package app.dorvarel

import app.chatroom.rtc.RtcEngine2

object RtcEngineHolder {

    /** Callers reach the holder as `RtcEngineHolder.instance`. */
    val instance get() = this

    private var rtcEngine: RtcEngine2? = null

    /**
     * Returns null when no engine is bound or the hash id differs.
     */
    fun findEngine(hashId: String): RtcEngine2? {
        return this.rtcEngine?.let {
            if (it.params.hashId != hashId) null else it
        }
    }

    fun bindEngine(rtcEngine: RtcEngine2): String {
        this.rtcEngine = rtcEngine
        return rtcEngine.params.hashId
    }
}
