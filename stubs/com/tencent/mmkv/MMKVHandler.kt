// Stand-in for Tencent MMKV's callback interface (see MMKV.kt).
package com.tencent.mmkv

/**
 * The stub MMKV never calls these methods.
 */
interface MMKVHandler {
    fun wantLogRedirecting(): Boolean
    fun mmkvLog(level: MMKVLogLevel?, file: String?, line: Int, func: String?, message: String?)
    fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic
    fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic
}

enum class MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }

enum class MMKVRecoverStrategic { OnErrorDiscard, OnErrorRecover }
