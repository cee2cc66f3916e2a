/*
 * Downloads a zipped web resource bundle, unpacks it into a cache folder and writes a JSON file
 * mapping each unpacked file's web URL to its local path. preload compares the requested version
 * with ResourceConfig.validLocalEntry, downloads inside launchOnIO, calls extractZip, and on
 * success stores the new entry and passes the mapping file to ResourceProxy. ResourceProxy uses
 * deleteDirectoryContents to clear a cache folder of everything but the current bundle.
 */
package app.resource

import app.config2.AppEnvironment
import app.config2.CacheDirectories
import app.download.FileDownloader
import app.monitor.TextUtils2
import app.monitor.launchOnIO
import qe.logE
import qe.logI
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONObject

object ResourceProcessor {

    private const val _TAG = "ResourceProcessor"

    /**
     * Matched as case-insensitive name endings with no dot, so "index.html", "a.xhtml" and
     * "data.gz" are all skipped.
     */
    private val compressedExtensions = setOf("html", "gz")

    private fun isSkippedFile(fileName: String): Boolean {
        val lowerFileName = fileName.lowercase()
        return compressedExtensions.any { lowerFileName.endsWith(it) }
    }

    /**
     * Canonical paths resolve ".." and links; the separator is appended so a sibling such as
     * /cache/res2 is not taken as inside /cache/res.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }

    /**
     * Removes each direct child of dir except the one whose absolute path equals targetDir's, so
     * targetDir must be written in the same path form as the listed children to be kept.
     */
    fun deleteDirectoryContents(dir: File, targetDir: File) {
        if (!dir.exists() || !dir.isDirectory) {
            "Directory does not exist or is not a directory: ${dir.absolutePath}"
                .logE(_TAG)
            return
        }

        dir.listFiles()?.forEach { entry ->
            if (entry.absolutePath != targetDir.absolutePath) {
                // One child throwing is logged and the rest are still handled.
                runCatching {
                    if (entry.isDirectory) {
                        entry.deleteRecursively()
                    } else {
                        entry.delete()
                    }
                }.onSuccess {
                    "Deleted directory: ${entry.absolutePath}".logI(_TAG)
                }.onFailure { e ->
                    "Failed to delete directory: ${entry.absolutePath}, error: ${e.message}"
                        .logE(_TAG)
                }
            }
        }
    }

    /**
     * 解压zip文件，并生成文件映射
     * @return String 返回生成的映射文件路径，失败时返回空串
     */
    fun extractZip(zipFile: File, targetDir: File): String {
        // Returns the empty string on any failure; preload treats that as a failed extraction.
        if (!zipFile.exists() || !zipFile.isFile) {
            "ZIP file does not exist or is not a file: ${zipFile.absolutePath}".logE(_TAG)
            return ""
        }

        if (!targetDir.exists()) targetDir.mkdirs()
        var zis: ZipInputStream? = null
        return try {
            zis = ZipInputStream(zipFile.inputStream())
            val fileMappingJson = JSONObject()
            val mappingFile = File(targetDir, "file_mapping.json")
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                // A leading "dist/" is dropped, e.g. "dist/js/app.js" becomes "js/app.js"; other
                // names stay as they are, and skipped entries are neither written nor mapped.
                val relativePath = entry.name.removePrefix("dist/")
                if (relativePath.startsWith("__MACOSX/") || isSkippedFile(relativePath)) {
                    entry = zis.nextEntry
                    continue
                }

                val entryFile = File(targetDir, relativePath)

                // An entry such as "../x" resolves outside targetDir and is skipped instead of
                // written.
                if (!isInsideDir(targetDir, entryFile)) {
                    "Skipped ZIP entry outside target directory: ${entry.name}".logE(_TAG)
                    entry = zis.nextEntry
                    continue
                }

                if (entry.isDirectory) {
                    entryFile.mkdirs()
                } else {
                    entryFile.parentFile?.mkdirs()
                    entryFile.outputStream()
                        .use { fileOutputStream: FileOutputStream ->

                            val buffer = ByteArray(8192)

                            var count: Int

                            // read returns -1 at the end of the current entry, not the archive, so
                            // each file is copied in 8192-byte chunks.
                            while (zis.read(buffer).also {
                                    count = it
                                } != -1) {

                                fileOutputStream.write(buffer, 0, count)

                            }

                        }
                    // 生成 assets 映射
                    val assetsPath = "${AppEnvironment.current().h5BizHost}/$relativePath"
                    // For example "js/app.js" maps "<h5BizHost>/js/app.js" to
                    // "<targetDir>/js/app.js"; directories get no key.
                    fileMappingJson.put(assetsPath, "${targetDir.absolutePath}/$relativePath")
                }

                entry = zis.nextEntry

            }

            // Written only after every entry is processed, so an exception partway writes no
            // mapping file and yields the empty string.
            mappingFile.writeText(fileMappingJson.toString(2))

            "Generated mapping file: ${mappingFile.absolutePath}".logI(_TAG)
            mappingFile.absolutePath
        } catch (e: Exception) {
            "Failed to extract ZIP file: ${e.message}".logE(_TAG)
            ""
        } finally {
            try {
                zis?.close()
            } catch (e: IOException) {
                "Failed to close ZIP input stream: ${e.message}".logE(_TAG)
            }
        }
    }

    /**
     * Any version other than the stored one, higher or lower, triggers a download.
     */
    fun preload(url: String, version: Int) {
        if (url.isEmpty()) {
            "download ignore(url is emtpy), version($version)".logI(_TAG)
            return
        }
        val localEntry = ResourceConfig.validLocalEntry
        val localVersion = localEntry.version
        if (localVersion == version) {
            "download ignore:$url, version($version) equals".logI(_TAG)
            return
        }
        // 开启一个 io 协程执行异步任务
        launchOnIO {
            "start download:$url, version($localVersion->$version)".logI(_TAG)
            // Runs inside launchOnIO, so preload returns before download and extraction finish.
            FileDownloader.getDownloader().download(url)
                .onSuccess { file: File ->
                    "downloaded:$url, version:$version".logI(_TAG)
                    // A zip named "res_12.zip" is unpacked into webResourcePath/res_12.
                    val targetDir = File(
                        CacheDirectories.webResourcePath,
                        file.nameWithoutExtension
                    )
                    val mappingPath = extractZip(file, targetDir)
                    if (TextUtils2.isNotEmpty(mappingPath)) {
                        var entry = ResourceEntry(
                            mappingPath = mappingPath,
                            version = version,
                            dir = targetDir.absolutePath,
                            zipPath = file.absolutePath,
                        )
                        // The entry is saved first, so a later ResourceProxy cleanup keeps this
                        // directory and zip and removes others.
                        ResourceConfig.validLocalEntry = entry
                        ResourceProxy.addFileProxyMapping(mappingPath)
                        "extracted:$url to $mappingPath".logI(_TAG)
                    }else{
                        "extract failed:$url, version:$version)".logE(_TAG)
                    }
                }.onFailure {
                    "downloaded:$url failed:${it.message}".logE(_TAG)
                }
        }
    }

}
