package jsbridge

import app.coroutine.buildErrorJson
import com.google.gson.JsonObject

/** The JSON a handler answers with: {"success":true}, or {"success":false,"errorMessage":msg}. */
object JsResponse {
    fun success(): String = JsonObject().apply { addProperty("success", true) }.toString()

    fun error(message: String): String = buildErrorJson(message)
}
