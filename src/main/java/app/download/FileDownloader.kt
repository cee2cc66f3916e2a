package app.download

import app.cloudstorage.CloudStorageInit
import java.io.File

interface FileDownloader {
    /**
     * The default dirPath is read from CloudStorageInit.config each time download is called
     * without one.
     */
    suspend fun download(path: String,dirPath:String= CloudStorageInit.config.downloadDir):Result<File>

    companion object {
        fun getDownloader(): FileDownloader {
            // Always returns the placeholder, whose download returns a failed Result instead of
            // throwing.
            return UNINITIALIZED
        }

        private val UNINITIALIZED = object : FileDownloader {
            override suspend fun download(path: String,dirPath:String): Result<File> {
                return Result.failure(IllegalArgumentException("not init or init failed"))
            }
        }
    }
}
