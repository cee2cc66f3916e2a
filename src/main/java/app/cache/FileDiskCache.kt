package app.cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * File based [DiskCache] implementation.
 *
 * @constructor
 * @param maxSize the maximum size of the disk cache
 * @param directory the directory to store the cache
 * @param fileSystem the filesystem to store the cache
 * @param cleanupDispatcher the [CoroutineDispatcher] to use for the disk cache's maintenance tasks.
 */
public class FileDiskCache(
    public val maxSize: Long,
    public val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : DiskCache {
    /**
     * Each entry has two files. Index 0 is metadata and index 1 is data, and Snapshot and Editor
     * rely on that order.
     */
    private val lruCache: DiskLruCache =
        DiskLruCache(
            fileSystem = fileSystem,
            directory = directory,
            cleanupDispatcher = cleanupDispatcher,
            maxSize = maxSize,
            appVersion = 1,
            valueCount = 2,
        )

    /**
     * Returns a snapshot of the cache entry identified by `key`, or `null`.
     */
    override fun get(key: String): Snapshot? {
        // Both get and edit hash the key the same way, so one string always reaches the same
        // entry.
        return lruCache
            .get(key = key.hashKey())
            ?.let(::Snapshot)
    }

    /**
     * Returns an editor for the cache entry named `key`, or `null`.
     */
    override fun edit(key: String): Editor? {
        return lruCache
            .edit(key = key.hashKey())
            ?.let(::Editor)
    }

    /**
     * The key becomes the SHA-256 of its UTF-8 bytes as 64 lowercase hex characters. Any string
     * therefore maps to a fixed-length name.
     */
    public fun String.hashKey(): String {
        return encodeUtf8().sha256().hex()
    }

    public class Snapshot(
        internal val snapshot: DiskLruCache.DiskLruCacheSnapshot,
    ) : DiskCache.Snapshot {
        override val metadata: Path
            get() = snapshot.file(0)

        override val data: Path
            get() = snapshot.file(1)

        override fun close() {
            snapshot.close()
        }

        override fun edit(): Editor? = snapshot.edit()?.let(::Editor)
    }

    public class Editor(
        internal val entry: DiskLruCache.DiskLruCacheEditor,
    ) : DiskCache.Editor {
        override val metadata: Path
            get() = entry.file(0)

        override val data: Path
            get() = entry.file(1)

        /**
         * Returns a snapshot of the committed entry, or null when the underlying commit returns
         * null.
         */
        override fun commit() = entry.commit()?.let(::Snapshot)

        override fun abort() = entry.abort()
    }

    public companion object
}
