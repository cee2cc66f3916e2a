package app.cache

import java.io.Closeable
import okio.FileSystem
import okio.Path

/**
 * A cache of entries kept as files: each entry has a metadata file and a data file.
 */
interface DiskCache {

    val fileSystem: FileSystem

    /** The committed entry for [key], or null. */
    fun get(key: String): Snapshot?

    /** An editor for [key], or null while another edit of it is open. */
    fun edit(key: String): Editor?

    interface Snapshot : Closeable {
        val metadata: Path
        val data: Path
        fun edit(): Editor?
    }

    interface Editor {
        val metadata: Path
        val data: Path
        fun commit(): Snapshot?
        fun abort()
    }
}
