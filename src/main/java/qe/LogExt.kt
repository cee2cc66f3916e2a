package qe

import logging.LogManager

/** Logs this text at info level under [tag]. */
fun String.logI(tag: String) = LogManager.i(tag, this)

/** Logs this text at error level under [tag]. */
fun String.logE(tag: String) = LogManager.e(tag, this)
