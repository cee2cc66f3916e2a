package app.json

import com.google.gson.JsonObject

/**
 * Single-method callback that receives one JsonObject value per call.
 */
interface JsonCallback {
    fun accept(json: JsonObject)
}
