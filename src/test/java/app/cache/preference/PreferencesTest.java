/*
 * Writes and reads each value type through StringCacheFacade under one pref name. Defaults come
 * back before any write, and every stored value comes back unchanged, also when read straight from
 * SharedPreferences.
 */
package app.cache.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StringCacheFacade through the manifest's PreferenceProvider. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void putThenGetEachTypeThroughTheProvider() {
        // Nothing is stored yet, so both reads return their defaults.
        assertTrue(StringCacheFacade.getBoolean(context, "p", "b", true));
        assertEquals("none", StringCacheFacade.getString(context, "p", "s", "none"));
        StringCacheFacade.putBoolean(context, "p", "b", false);
        StringCacheFacade.putInt(context, "p", "i", 7);
        // 1L << 40 is beyond int range, so this only passes if the value stays a long all the way
        // through.
        StringCacheFacade.putLong(context, "p", "l", 1L << 40);
        // The space and the slash check that the value is not altered on its way through.
        StringCacheFacade.putString(context, "p", "s", "v a/l");
        assertFalse(StringCacheFacade.getBoolean(context, "p", "b", true));
        assertEquals(7, StringCacheFacade.getInt(context, "p", "i", 0));
        assertEquals(1L << 40, StringCacheFacade.getLong(context, "p", "l", 0));
        assertEquals("v a/l", StringCacheFacade.getString(context, "p", "s", null));
        // Each pref name is its own file.
        assertEquals(0, StringCacheFacade.getInt(context, "other", "i", 0));
        // Read directly, the same SharedPreferences file holds the value.
        assertEquals(7, context.getSharedPreferences("p", 0).getInt("i", 0));
    }
}
