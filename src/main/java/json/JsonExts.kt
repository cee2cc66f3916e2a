package json

import app.json.GsonProvider

/** Reads this JSON text as a [T] with the app's Gson. */
inline fun <reified T> String.toObj(): T = GsonProvider.gson.fromJson(this, T::class.java)

/** Writes this object as JSON with the app's Gson. */
fun Any.toJson(): String = GsonProvider.gson.toJson(this)
