/*
 * Turns the callback-based FileDownloader library into a suspend call that returns Result<File>.
 * download creates and starts a task, then suspends until DownloadTaskCallback resumes the
 * continuation through resumeIfActive. completed yields the target file, while error, warn and
 * paused each yield a failure. progress never resumes and only logs when the CloudStorageInit
 * config has isDebug set.
 */
package app.download

import app.cloudstorage.CloudStorageInit
import app.monitor.resumeIfActive
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DefaultFileDownloader : FileDownloader {
    override suspend fun download(path: String, dirPath: String): Result<File> =
        suspendCancellableCoroutine { cont ->
            val file = File(dirPath)
            // The name is fully qualified because this package's own interface is also called
            // FileDownloader. setPath's second argument true treats dirPath as a directory, so the
            // library picks the file name inside it, and one automatic retry happens before error
            // is reported.
            val builder = com.liulishuo.filedownloader.FileDownloader
                .getImpl()
                .create(path)
                .setPath(file.absolutePath, true)
                .setAutoRetryTimes(1)
                .setListener(DownloadTaskCallback(path, cont))
            builder.start()
        }

    // Resumes the waiting coroutine with the outcome of the download task
    class DownloadTaskCallback(
        private val path: String,
        private val cont: CancellableContinuation<Result<File>>
    ) : FileDownloadSampleListener() {
        override fun completed(task: BaseDownloadTask) {
            super.completed(task)
            // A null targetFilePath becomes an IllegalArgumentException failure, so the caller is
            // resumed either way.
            task.targetFilePath?.also {
                cont.resumeIfActive(Result.success(File(it)))
            } ?: run {
                cont.resumeIfActive(Result.failure(IllegalArgumentException("target file is null")))
            }
        }

        override fun error(task: BaseDownloadTask?, e: Throwable) {
            super.error(task, e)
            cont.resumeIfActive(Result.failure(e))
        }

        /**
         * Fires when an identical task is already running; it is reported as a failure so the
         * suspended caller still gets a result.
         */
        override fun warn(task: BaseDownloadTask?) {
            super.warn(task)
            cont.resumeIfActive(Result.failure(IllegalStateException("same task is already running: $path")))
        }

        /**
         * A pause also ends this call with a failure, so the caller does not wait for a resume.
         */
        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            super.paused(task, soFarBytes, totalBytes)
            cont.resumeIfActive(Result.failure(IllegalStateException("download paused: $path")))
        }

        /**
         * super is not called here, and nothing resumes the continuation.
         */
        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            if (CloudStorageInit.config.isDebug) {
                CloudStorageInit.config.log("progress:($soFarBytes/$totalBytes) $path")
            }
        }
    }
}
