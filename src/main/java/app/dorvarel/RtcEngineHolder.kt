package app.dorvarel

import app.chatroom.rtc.RtcEngine2

/**
 * Holds at most one engine, and binding replaces it; findEngine returns null unless the hashId
 * matches.
 */
object RtcEngineHolder {

    private var rtcEngine: RtcEngine2? = null

    fun findEngine(hashId: String): RtcEngine2? {
        return this.rtcEngine?.let {
            if (it.params.dataRepository.hashId != hashId) null else it
        }
    }

    fun bindEngine(rtcEngine: RtcEngine2): String {
        this.rtcEngine = rtcEngine
        return rtcEngine.params.dataRepository.hashId
    }
}
