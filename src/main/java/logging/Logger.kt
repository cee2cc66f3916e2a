package logging

/** One logger for the whole app; [LogManager] is the instance everyone writes to. */
interface Logger {
    fun log(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun error(tag: String, msg: String)
}
