/*
 * Checks KeyValueStore property delegates on a store named test_profile, using a StoreConfig whose
 * prefix is the test's uid field. Keys in the UserId scope are split per uid, while unscoped keys
 * are shared. Values persist across new store instances, and object values go through Gson.
 */
package preferences

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {
    /**
     * Read by prefixFor whenever a scoped key is used, so changing it switches users.
     */
    private var uid = ""

    private class ProfileStore : KeyValueStore("test_profile") {
        /**
         * Scoped to UserId, so the stored key depends on the current uid.
         */
        var nickname by stringDelegate("nickname", prefixType = KeyScope.UserId)
        /**
         * No scope is given, so every uid sees the same value.
         */
        var launches by intDelegate("launches")
        /**
         * The lambda supplies the default when nothing is stored or the stored value cannot be
         * read.
         */
        var lastSeen by objectDelegate("last_seen", Seen::class.java) { Seen("never") }
    }

    private data class Seen(val where: String)

    @Before
    fun setUp() {
        PreferenceSetup.init(RuntimeEnvironment.getApplication(), object : StoreConfig {
            override fun prefixFor(type: KeyScope) = uid
            override fun getGson() = Gson()
        })
    }

    @Test
    fun keepsValuesPerUserAndAcrossInstances() {
        uid = "42"
        ProfileStore().nickname = "alice"
        ProfileStore().launches = 3
        uid = "7"
        // Under uid 7, alice's nickname is not visible.
        assertNull(ProfileStore().nickname)
        ProfileStore().nickname = "bob"

        uid = "42"
        val reopened = ProfileStore()
        assertEquals("alice", reopened.nickname)
        assertEquals(3, reopened.launches)
        uid = "7"
        // The same instance gives a different nickname after uid changes, so the prefix is applied
        // on each access, not when the store is created.
        assertEquals("bob", reopened.nickname)
        // The unscoped launches value stays 3 for both users.
        assertEquals(3, reopened.launches)
    }

    @Test
    fun objectValuesRoundTripAndFallBackToDefault() {
        val store = ProfileStore()
        assertEquals(Seen("never"), store.lastSeen)
        store.lastSeen = Seen("home")
        assertEquals(Seen("home"), ProfileStore().lastSeen)
        // Text that is not valid JSON is written under the key directly, past the delegate.
        store.mmkv.encode("last_seen", "{not json")
        // The value that cannot be parsed gives the default Seen("never"), not an exception.
        assertEquals(Seen("never"), ProfileStore().lastSeen)
    }
}
