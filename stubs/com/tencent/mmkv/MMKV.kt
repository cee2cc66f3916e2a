// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library can't load here.
// Each MMKV id is a SharedPreferences file of the app, so values are stored for real and outlive the instance.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun putInt(key: String, value: Int): MMKV = apply { encode(key, value) }

    companion object {
        private var context: Context? = null
        private var handler: MMKVHandler? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext ?: context
            // Values go to SharedPreferences files in shared_prefs, not under this returned path,
            // unlike MMKV.
            return this.context!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun registerHandler(handler: MMKVHandler) {
            // Stored but never called here, unlike MMKV, which passes it log lines and file
            // errors.
            this.handler = handler
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            val ctx = checkNotNull(context) { "MMKV.initialize() has not been called" }
            return MMKV(ctx.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
        }
    }
}
