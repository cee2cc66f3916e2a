package logging

import android.app.Application
import android.util.Log

/** Writes the app's logs to logcat while logging is enabled. */
object LogManager : Logger {
    @JvmField val logger: Logger = this
    @JvmField val instance: LogManager = this
    @JvmField val COMMON: Logger = this

    @Volatile
    private var enabled = false

    fun init(debug: Boolean, app: Application) {
        enabled = debug
    }

    fun setLogEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getLogger(): Logger = this

    override fun log(tag: String, msg: String) = i(tag, msg)
    override fun info(tag: String, msg: String) = i(tag, msg)
    override fun debug(tag: String, msg: String) = d(tag, msg)
    override fun error(tag: String, msg: String) = e(tag, msg)

    fun v(tag: String, msg: String) { if (enabled) Log.v(tag, msg) }
    fun d(tag: String, msg: String) { if (enabled) Log.d(tag, msg) }
    fun i(tag: String, msg: String) { if (enabled) Log.i(tag, msg) }
    fun w(tag: String, msg: String) { if (enabled) Log.w(tag, msg) }
    fun e(tag: String, msg: String) { if (enabled) Log.e(tag, msg) }
}
