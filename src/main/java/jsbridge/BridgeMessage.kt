/*
 * Carries one bridge message as five nullable strings; toJson writes a single message out, and
 * parseList reads a batch of messages back in.
 */
package jsbridge

import org.json.JSONArray
import org.json.JSONObject

/** One message between the page and the app: a call (handlerName, data, callbackId) or an answer (responseId, responseData). */
class BridgeMessage {
    var callbackId: String? = null
    var responseId: String? = null
    var responseData: String? = null
    var data: String? = null
    var handlerName: String? = null

    /**
     * org.json's put drops any key whose value is null, so only the fields that are set appear; a
     * message with just handlerName "x" becomes {"handlerName":"x"}.
     */
    fun toJson(): String = JSONObject().apply {
        put(CALLBACK_ID, callbackId)
        put(DATA, data)
        put(HANDLER_NAME, handlerName)
        put(RESPONSE_ID, responseId)
        put(RESPONSE_DATA, responseData)
    }.toString()

    companion object {
        private const val CALLBACK_ID = "callbackId"
        private const val RESPONSE_ID = "responseId"
        private const val RESPONSE_DATA = "responseData"
        private const val DATA = "data"
        private const val HANDLER_NAME = "handlerName"

        fun parseList(json: String?): List<BridgeMessage> {
            val array = JSONArray(json)
            return (0 until array.length()).map { i ->
                val o = array.getJSONObject(i)
                BridgeMessage().apply {
                    // optString returns an empty string for a missing key, and ifEmpty turns both
                    // a missing and an empty id into null.
                    callbackId = o.optString(CALLBACK_ID).ifEmpty { null }
                    responseId = o.optString(RESPONSE_ID).ifEmpty { null }
                    // data and responseData may arrive as JSON objects or numbers, and toString
                    // keeps their JSON text, so {"data":{"a":1}} gives a data value of {"a":1}. A
                    // JSON null stays null.
                    responseData = o.opt(RESPONSE_DATA)?.takeIf { it != JSONObject.NULL }?.toString()
                    data = o.opt(DATA)?.takeIf { it != JSONObject.NULL }?.toString()
                    handlerName = o.optString(HANDLER_NAME).ifEmpty { null }
                }
            }
        }
    }
}
