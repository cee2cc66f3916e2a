/*
 * Checks the icon lookup helpers: known codes, keys, indexes and levels resolve to their drawable
 * ids, and unknown, zero-padded or null inputs resolve to null.
 */
package app.icon

import com.zalberia.xuance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IconLookupTest {

    @Test
    fun codesAndKeysMapToTheirDrawablesAndUnknownOnesToNone() {
        assertEquals(R.drawable.icon_code_2, iconResForCode("2"))
        assertEquals(R.drawable.icon_code_map_11, "11".lookupIcon())
        assertEquals(R.drawable.icon_key_pfortune, "pFortune".iconResForKey())
        assertEquals(R.drawable.icon_index_0, 0.iconResForIndex())
        assertEquals(R.drawable.icon_level_7, 7.iconResForLevel())

        assertNull(iconResForCode("3"))
        // The string is matched as given, so a zero-padded code finds no drawable.
        assertNull("01".lookupIcon())
        // Null receivers are accepted and give null instead of throwing.
        assertNull((null as String?).iconResForKey())
        assertNull(12.iconResForIndex())
        assertNull((null as Int?).iconResForLevel())

        // the resolved id is a drawable the app can load
        assertNotNull(RuntimeEnvironment.getApplication().getDrawable("A".iconResForKey()!!))
    }
}
