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
            // Until the download directory is known the placeholder is returned, whose download
            // returns a failed Result instead of throwing.
            return if (CloudStorageInit.config.downloadDir.isEmpty()) UNINITIALIZED else DEFAULT
        }

        private val DEFAULT = DefaultFileDownloader()

        private val UNINITIALIZED = object : FileDownloader {
            override suspend fun download(path: String,dirPath:String): Result<File> {
                return Result.failure(IllegalArgumentException("not init or init failed"))
            }
        }
    }
}
