/*
 * Checks PreferenceStore values and defaults with a null context: the sso id defaults to "0",
 * stored text read as a long gives the default, and empty text reads as the default.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void storedTextAndDefaults() {
        assertEquals("0", PreferenceStore.getSsoId(null));
        PreferenceStore.putString(null, "a", "x");
        // "x" is not a number, so the default 7 comes back.
        assertEquals(7, PreferenceStore.getLong(null, "a", 7));
        PreferenceStore.putLong(null, "n", 12);
        assertEquals(12, PreferenceStore.getLong(null, "n", 7));
        PreferenceStore.putString(null, "e", "");
        assertEquals("d", PreferenceStore.getString(null, "e", "d"));
    }
}
