package app.json

import com.google.gson.o_2

/**
 * Single-method callback that receives one o_2 value per call.
 */
interface JsonCallback {
    fun accept(json: o_2)
}
