/*
 * Wraps Gson's adapters for BaseResponse and RawResponse. Each body is first read as a tree, then
 * handed to the BanInfo-typed adapter when errorCode is 900001, and otherwise to the adapter for
 * the declared type. Writing goes unchanged to the declared type's adapter.
 */
package app.account

import app.network.BaseResponse
import app.network.RawResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * A 900001 (account banned) envelope carries a [BanInfo] as its data, whatever payload the call
 * declares; ErrorMapper reads it from there.
 */
class BanInfoAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        // Returning null lets Gson use its other factories for every other type.
        if (raw != BaseResponse::class.java && raw != RawResponse::class.java) return null
        // getDelegateAdapter skips this factory, so the delegate does not wrap itself.
        val delegate = gson.getDelegateAdapter(this, type)
        @Suppress("UNCHECKED_CAST")
        val banned = gson.getDelegateAdapter(this, TypeToken.getParameterized(raw, BanInfo::class.java)) as TypeAdapter<T>
        val tree = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                val json = tree.read(reader)
                val code = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("errorCode")
                // A string "900001" or a non-number code does not count as banned.
                val isBanned = code != null && code.isJsonPrimitive && code.asJsonPrimitive.isNumber && code.asInt == 900001
                return (if (isBanned) banned else delegate).fromJsonTree(json)
            }
        }
    }
}
