package app.config2

/**
 * Where the H5 pages are served. Like the API's `xuance.api.baseUrl`, the addresses are settings read
 * at each call from system properties ([H5_HOST_PROPERTY], [H5_BIZ_HOST_PROPERTY]), this machine by
 * default.
 */
object AppEnvironment {
    const val H5_HOST_PROPERTY = "xuance.h5.host"
    const val H5_BIZ_HOST_PROPERTY = "xuance.h5.bizHost"
    const val DEFAULT_H5_HOST = "http://127.0.0.1:8081"

    /** The voice rooms' RTC App ID and chat-room IM app key: the code carries neither, so these are placeholders. */
    const val agoraAppId = "xuance-rtc"
    const val imAppKey = "xuance#room"

    /** The H5 host and the host of the business pages (`<h5BizHost>/#/route`). */
    class Environment(val h5Host: String, val h5BizHost: String)

    fun current(): Environment {
        val h5Host = System.getProperty(H5_HOST_PROPERTY) ?: DEFAULT_H5_HOST
        return Environment(h5Host, System.getProperty(H5_BIZ_HOST_PROPERTY) ?: h5Host)
    }
}
