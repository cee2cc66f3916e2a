/*
 * Checks that starting the gift file cache downloads box gifts from the stub backend into a Room
 * table, and that the repository then resolves a gift id to a non-empty local file in the gift
 * resource directory. The manager and the repository share one in-memory database and one API
 * service, so the repository sees whatever the manager's background download writes.
 */
package app.gift

import androidx.room.Room
import app.account.repository.GiftRepositoryImpl
import app.api.RtcApi
import app.config2.CacheDirectories
import app.gift.db.GiftFileManager
import app.network.StubBackendTest
import com.zalberia.xuance.core.data.db.AppDataBase
import java.io.File
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The gift file cache: box gifts from `gift/get_box_gift` are downloaded from the stub into the Room table `gift_file`. */
class GiftFileCacheTest : StubBackendTest() {

    /**
     * Narrows the base class helper to a fixed 10-second timeout for this test's waits.
     */
    private fun until(what: String, cond: () -> Boolean) = until(what, 10_000, cond = cond)

    @Test
    fun boxGiftsAreDownloadedAndServedFromTheLocalFile() {
        // Sets up the cache directory paths, including the giftResourcePath that the parent
        // directory of the cached file is compared against.
        CacheDirectories.initDirectories(RuntimeEnvironment.getApplication())
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
        val manager = GiftFileManager(db.getGiftDao(), api<RtcApi>(), LogManager.logger)
        val repository = GiftRepositoryImpl(manager, api<RtcApi>(), LogManager.logger)

        manager.startCache("test")
        // The download runs off the test thread, so this polls until gift 4 has a local path and
        // fails after 10 seconds.
        until("the box gift file") { repository.getLocalEffectPath("4") != null }

        val file = File(repository.getLocalEffectPath("4")!!)
        assertTrue(file.exists() && file.length() > 0)
        assertEquals(File(CacheDirectories.giftResourcePath).absolutePath, file.parentFile!!.absolutePath)
        // Only box gifts are cached.
        assertNull(repository.getLocalEffectPath("1"))
        db.close()
    }
}
