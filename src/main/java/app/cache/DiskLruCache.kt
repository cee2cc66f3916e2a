/*
 * Keeps an in-memory index of committed entries in access order, rebuilt at start from the files
 * whose every index exists. get opens a counted snapshot, edit reserves a key for one writer, and
 * commit moves the temp files over the live ones. Each commit or snapshot close launches a trim of
 * the least recently used entries that are not being read or edited.
 */
package app.cache

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okio.FileSystem
import okio.Path

/**
 * Entries of [valueCount] files each under [directory] ("key.index"; an edit writes "key.index.tmp" and a commit
 * moves them in). Past [maxSize] bytes the least recently used entries are deleted on [cleanupDispatcher]. Entries
 * written by another [appVersion] are dropped when the cache opens.
 */
class DiskLruCache(
    private val fileSystem: FileSystem,
    private val directory: Path,
    cleanupDispatcher: CoroutineDispatcher,
    private val maxSize: Long,
    appVersion: Int,
    private val valueCount: Int,
) {
    private val cleanupScope = CoroutineScope(SupervisorJob() + cleanupDispatcher)
    /**
     * The true flag selects access order, so iteration runs from least to most recently used;
     * values are entry sizes in bytes.
     */
    private val entries = LinkedHashMap<String, Long>(0, 0.75f, true)
    private val editing = HashSet<String>()
    private val reading = HashMap<String, Int>()

    init {
        val version = directory / "version"
        if (fileSystem.exists(version) && fileSystem.read(version) { readUtf8() } != appVersion.toString()) {
            fileSystem.deleteRecursively(directory)
        }
        fileSystem.createDirectories(directory)
        fileSystem.write(version) { writeUtf8(appVersion.toString()) }
        // With valueCount 2, a key that has only key.0, or only temp files, is left out.
        fileSystem.list(directory).map { it.name.substringBefore('.') }.distinct()
            .filter { key -> key != "version" && (0 until valueCount).all { fileSystem.exists(path(key, it)) } }
            .forEach { entries[it] = sizeOf(it) }
    }

    @Synchronized
    fun get(key: String): DiskLruCacheSnapshot? =
        if (entries[key] != null) {
            // Each get must be matched by one close of its snapshot, or the key stays counted and
            // is never trimmed.
            reading[key] = (reading[key] ?: 0) + 1
            DiskLruCacheSnapshot(key)
        } else null

    @Synchronized
    fun edit(key: String): DiskLruCacheEditor? =
        if (editing.add(key)) DiskLruCacheEditor(key) else null

    private fun path(key: String, index: Int) = directory / "$key.$index"

    private fun sizeOf(key: String) =
        (0 until valueCount).sumOf { fileSystem.metadataOrNull(path(key, it))?.size ?: 0L }

    @Synchronized
    private fun trimToSize() {
        val iterator = entries.entries.iterator()
        var size = entries.values.sum()
        while (size > maxSize && iterator.hasNext()) {
            val (key, entrySize) = iterator.next()
            // Busy entries stay and the loop moves on to the next one, so the total can remain
            // above maxSize.
            if (key in editing || key in reading) continue
            (0 until valueCount).forEach { fileSystem.delete(path(key, it)) }
            iterator.remove()
            size -= entrySize
        }
    }

    inner class DiskLruCacheSnapshot(private val key: String) : Closeable {
        fun file(index: Int): Path = path(key, index)

        fun edit(): DiskLruCacheEditor? = edit(key)

        private var closed = false

        override fun close() {
            synchronized(this@DiskLruCache) {
                // A second close does nothing, so each snapshot lowers the count once.
                if (closed) return
                closed = true
                val count = (reading[key] ?: 1) - 1
                if (count == 0) reading.remove(key) else reading[key] = count
            }
            cleanupScope.launch { trimToSize() }
        }
    }

    inner class DiskLruCacheEditor(private val key: String) {
        fun file(index: Int): Path {
            val file = directory / "$key.$index.tmp"
            // commit calls file for each index, so an index the caller never wrote is committed as
            // an empty file.
            if (!fileSystem.exists(file)) fileSystem.write(file) {}
            return file
        }

        fun commit(): DiskLruCacheSnapshot? {
            synchronized(this@DiskLruCache) {
                (0 until valueCount).forEach { fileSystem.atomicMove(file(it), path(key, it)) }
                entries[key] = sizeOf(key)
                editing.remove(key)
            }
            cleanupScope.launch { trimToSize() }
            // The returned snapshot counts as a reader and must be closed.
            return get(key)
        }

        fun abort() {
            synchronized(this@DiskLruCache) {
                (0 until valueCount).forEach { fileSystem.delete(directory / "$key.$it.tmp") }
                editing.remove(key)
            }
        }
    }
}
