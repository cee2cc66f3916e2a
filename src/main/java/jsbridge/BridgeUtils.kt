/*
 * String helpers that pull handler names and payloads out of the bridge's URLs.
 */
package jsbridge

/**
 * Reads the bridge's return URLs, yy://return/<function>/<data>, and the function name of a
 * "javascript:WebViewJavascriptBridge.<function>(...);" command.
 */
object BridgeUtils {
    private const val RETURN_DATA = "yy://return/"
    private const val JS_PREFIX = "javascript:WebViewJavascriptBridge."

    /**
     * Strips the prefix and everything from the first "(" onward, so
     * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue".
     */
    fun parseFunctionName(jsUrl: String): String =
        jsUrl.removePrefix(JS_PREFIX).replace(Regex("\\(.*\\);?$"), "")

    fun parseReturnFunctionName(url: String?): String? =
        url?.removePrefix(RETURN_DATA)?.substringBefore('/')?.ifEmpty { null }

    fun parseResponseData(url: String?): String? {
        val rest = url?.removePrefix(RETURN_DATA) ?: return null
        return if (rest.contains('/')) rest.substringAfter('/') else null
    }
}
