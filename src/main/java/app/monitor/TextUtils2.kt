/*
 * Null-tolerant String helpers that turn empty, missing or malformed text into fallbacks instead
 * of exceptions, covering defaults, color and number parsing and URL encoding; the TextUtils2
 * object forwards to several of them under one name.
 */
package app.monitor

import android.graphics.Color
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun String?.ifEmptyOr(block:()->String):String{
    return if (this.isNullOrEmpty())block() else this
}
fun String?.isNotEmpty():Boolean{
    return !isNullOrEmpty()
}
fun String?.ifNotEmpty(block:(String)->Unit){
    if (this.isNullOrEmpty().not())block(this!!)
}
fun String?.toColorOrNull():Int?{
    // A missing # is prepended, so "FF0000" parses like "#FF0000"; any parse failure yields null.
    return runCatching { Color.parseColor(if (this?.startsWith("#").orFalse().not())"#$this" else this) }.getOrNull()
}

fun String.URLEncode():String{
    // Form-style encoding, so a space becomes +; a failure yields an empty string.
    return runCatching { URLEncoder.encode(this,StandardCharsets.UTF_8.name()) }.getOrNull() ?: ""
}

fun String?.parseLocalizedDouble():Double{
    return try {
        // A comma counts as the decimal point, so "3,5" gives 3.5; null or non-numeric text gives
        // 0.0.
        if (this?.contains(',') == true) this.replace(',','.').toDouble()
        else this?.toDouble()
    }catch (e:NullPointerException){
        0.0
    }catch (e:NumberFormatException){
        0.0
    } ?: 0.0
}
/**
 * Surrounding whitespace removed.
 */
fun String.normalize(): String = trim()
fun String?.parseIntOr(fallbackVal:Int = 0):Int{
    // Non-integer text such as "1.5" also falls back.
    return this?.run { runCatching { toInt() }.getOrNull()  } ?: fallbackVal
}
val latin1Symbols = listOf('¢','£','§','¨','«','¬','¯','°','±','´','µ','¶','·','¸','»','×','÷').associate { it.code to true }

/** The helpers above, for callers that reach them through one name. */
object TextUtils2 {
    fun orDefault(text: String?, block: () -> String): String = text.ifEmptyOr(block)
    fun isNotEmpty(text: String?): Boolean = text.isNotEmpty()
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
    fun runIfNotEmpty(text: String?, block: (String) -> Unit) = text.ifNotEmpty(block)
    fun toIntOrDefault(text: String?, fallbackVal: Int = 0): Int = text.parseIntOr(fallbackVal)
    /** The number, or null when the text is not one. */
    fun parseInt(text: String?): Int? = text?.toIntOrNull()
}
