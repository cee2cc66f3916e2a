/*
 * Describes page-load progress as start, success or error events, each carrying its URL and
 * rendering a one-line text; Error also prints its code and description.
 */
package com.soltevel.webview.jsbridge

sealed class LoadEvent(val url: String) {
    abstract fun describe(): String

    class Start(url: String) : LoadEvent(url) {
        override fun describe(): String {
            return "start:${url}"
        }
    }

    class Success(url: String) : LoadEvent(url) {
        override fun describe(): String {
            return "success:${url}"
        }
    }

    class Error(
        url: String, private val errorCode: Int, private val desc: String,
    ) : LoadEvent(url) {
        override fun describe(): String {
            return "error:${url}, code:${errorCode}, desc:$desc"
        }
    }
}
