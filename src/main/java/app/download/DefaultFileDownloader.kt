package app.download

import app.cloudstorage.CloudStorageInit
import app.monitor.resumeIfActive
import b7.a_2
import b7.m_2
import b7.q_2
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DefaultFileDownloader : FileDownloader {
    /**
     * Suspends until the callback below resumes it. The task writes into dirPath under the
     * requested path.
     */
    override suspend fun download(path: String, dirPath: String): Result<File> =
        suspendCancellableCoroutine { cont ->
            val file = File(dirPath)
            val builder = q_2
                .d()
                .c(path)
                .C(file.absolutePath, true)
                .o(1)
                .i(DownloadTaskCallback(path, cont))
            builder.start()
        }

    // Resumes the waiting coroutine with the outcome of the download task
    class DownloadTaskCallback(
        private val path: String,
        private val cont: CancellableContinuation<Result<File>>
    ) : m_2() {
        override fun b(task: a_2) {
            super.b(task)
            // A null target path from a finished task is reported as a failure, never as an empty
            // File.
            task.y()?.also {
                cont.resumeIfActive(Result.success(File(it)))
            } ?: run {
                cont.resumeIfActive(Result.failure(IllegalArgumentException("target file is null")))
            }
        }

        override fun d(task: a_2?, e: Throwable) {
            super.d(task, e)
            // The task's own error is handed back unchanged inside the failed Result.
            cont.resumeIfActive(Result.failure(e))
        }

        override fun h(task: a_2?, soFarBytes: Int, totalBytes: Int) {
            // Progress is logged only when debug is on; it never resumes the coroutine.
            if (CloudStorageInit.config.isDebug) {
                CloudStorageInit.config.log("progress:($soFarBytes/$totalBytes) $path")
            }
        }
    }
}
