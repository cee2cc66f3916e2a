/*
 * Sends MMKV's internal log messages to LogManager under one tag, with each MMKV level mapped to a
 * matching log call. When a file fails its CRC check or has a bad length, it tells MMKV to discard
 * that data.
 */
package preferences

import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import logging.LogManager

class MmkvLogHandler : MMKVHandler {

    override fun wantLogRedirecting(): Boolean = true

    override fun mmkvLog(
        level: MMKVLogLevel?,
        file: String?,
        line: Int,
        func: String?,
        message: String?
    ) {
        val log = "$file:$line::$func ->> $message"
        // LevelNone is logged as verbose; a null level matches no branch, so the message is
        // dropped.
        when (level) {
            MMKVLogLevel.LevelDebug -> LogManager.d(TAG, log)
            MMKVLogLevel.LevelInfo -> LogManager.i(TAG, log)
            MMKVLogLevel.LevelNone -> LogManager.v(TAG, log)
            MMKVLogLevel.LevelWarning -> LogManager.w(TAG, log)
            MMKVLogLevel.LevelError -> LogManager.e(TAG, log)
            else -> {}
        }
    }

    /**
     * Both recovery callbacks return OnErrorDiscard, so damaged data is thrown away rather than
     * recovered.
     */
    override fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    override fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    companion object {
        private const val TAG = "PreferencesHandler"
    }
}
