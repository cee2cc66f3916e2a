/*
 * Starts MMKV, installs the log handler and keeps the config; init must run before any delegate
 * reads config.
 */
package preferences

import android.content.Context
import com.tencent.mmkv.MMKV

object PreferenceSetup {
    lateinit var config: StoreConfig

    fun init(context: Context, config: StoreConfig) {
        MMKV.initialize(context.applicationContext)
        MMKV.registerHandler(MmkvLogHandler())
        this.config = config
    }
}
