package json

import app.json.GsonProvider

/** This object as JSON through the app's Gson. */
fun Any.toJson(): String = GsonProvider.gson.toJson(this)

/** This JSON text as a T through the app's Gson. */
inline fun <reified T> String.toObj(): T = GsonProvider.gson.fromJson(this, T::class.java)
