/*
 * Typed JsonObject reads that return the lazily computed default when the key is absent, JSON null
 * or unconvertible, e.g. "abc" under getIntOr.
 */
package app.monitor

import com.google.gson.JsonObject

fun JsonObject.getBooleanOr(
    key: String,
    default: ()->Boolean = { false },
): Boolean = runCatching { this.get(key)?.asBoolean ?: default() }.getOrNull() ?: default()

fun JsonObject.getIntOr(
    key: String,
    default: ()->Int = { 0 },
): Int = runCatching { this.get(key)?.asInt ?: default() }.getOrNull() ?: default()

fun JsonObject.getStringOr(
    key: String,
    default: ()->String = { "" },
): String = runCatching { this.get(key)?.asString ?: default() }.getOrNull() ?: default()
