/*
 * Routes every log call through one enabled flag. When the flag is on, the message goes to logcat
 * and, once init has run, to the stored log tree at the matching level. The Logger methods map
 * onto levels, with log and info both written at INFO.
 */
package logging

import android.app.Application
import android.util.Log
import app.log.LogTree
import app.log.LogWriter
import app.logger.Logger as LogTarget

/**
 * Writes the app's logs to logcat while logging is enabled; from [init] on, each call also goes to
 * a [LogTree], which stores the "business#tag" entries in the log database.
 */
object LogManager : Logger {
    /**
     * All three fields are this same object, reachable as static fields from Java.
     */
    @JvmField val logger: Logger = this
    @JvmField val instance: LogManager = this
    @JvmField val COMMON: Logger = this

    /**
     * Volatile so that a flag or tree set on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var enabled = false

    @Volatile
    private var tree: LogTarget.Tree? = null

    /**
     * init(false, app) still builds the tree, but nothing is written until setLogEnabled(true).
     */
    fun init(debug: Boolean, app: Application) {
        enabled = debug
        tree = LogTree(null, LogWriter(debug, app), app)
    }

    fun setLogEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getLogger(): Logger = this

    override fun log(tag: String, msg: String) = i(tag, msg)
    override fun info(tag: String, msg: String) = i(tag, msg)
    override fun debug(tag: String, msg: String) = d(tag, msg)
    override fun error(tag: String, msg: String) = e(tag, msg)

    fun v(tag: String, msg: String) { if (enabled) { Log.v(tag, msg); tree?.log(Log.VERBOSE, tag, msg, null) } }
    fun d(tag: String, msg: String) { if (enabled) { Log.d(tag, msg); tree?.log(Log.DEBUG, tag, msg, null) } }
    fun i(tag: String, msg: String) { if (enabled) { Log.i(tag, msg); tree?.log(Log.INFO, tag, msg, null) } }
    fun w(tag: String, msg: String) { if (enabled) { Log.w(tag, msg); tree?.log(Log.WARN, tag, msg, null) } }
    fun e(tag: String, msg: String) { if (enabled) { Log.e(tag, msg); tree?.log(Log.ERROR, tag, msg, null) } }
}
