package app.cloudstorage

import app.config2.CacheDirectories
import app.core.AppConfig
import logging.LogManager

/** Settings of the file downloads: where files go, whether progress is logged, and the log. */
object CloudStorageInit {
    var config: Config = Config()

    open class Config {
        /** The app's download cache; empty until the cache directories are set up. */
        open val downloadDir: String get() = CacheDirectories.downloadPath
        open val isDebug: Boolean get() = AppConfig.debug
        open fun log(msg: String) = LogManager.d("CloudStorage", msg)
    }
}
