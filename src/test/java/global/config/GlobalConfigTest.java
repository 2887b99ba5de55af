/*
 * Robolectric tests that reach the app's config in two ways: through the content provider at the
 * CONFIG authority, driven by the application's ContentResolver, and through the "common" method
 * channel of a FlutterEngine whose plugins GeneratedPluginRegistrant registers. The provider is
 * registered before each test, so every resolver call in the tests reaches it. The helpers row and
 * change build the ContentValues, and values flattens the query results into one string that can
 * be compared. The channel test also checks that saved strings land in GlobalConfig's store and in
 * the "apps_cache" preferences, and that backDesktop starts the home activity.
 */
package global.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.minenia.global.android.cache.db.ConfigContentProvider;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config provider, which Android creates at start and which sets GlobalConfig up, and the "common" channel. */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {
    /**
     * Base URI of the config table; the tests append a row id to it (as in ".../config/1") to
     * address a single row.
     */
    static final Uri CONFIG = Uri.parse("content://com.briretix.flutterappfactory.global.config/config");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startProviders() {
        // Registers the provider under CONFIG's authority so that resolver calls on CONFIG reach
        // it.
        Robolectric.setupContentProvider(ConfigContentProvider.class, CONFIG.getAuthority());
    }

    /**
     * A complete row for insert; MODULE is the same fixed "m" for every row.
     */
    static ContentValues row(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("KEY", key);
        values.put("VALUE", value);
        values.put("MODULE", "m");
        return values;
    }

    /**
     * Holds only VALUE, so an update made with it changes the value and leaves KEY as it is.
     */
    static ContentValues change(String value) {
        ContentValues values = new ContentValues();
        values.put("VALUE", value);
        return values;
    }

    /**
     * Joins the KEY and VALUE of every row into "key=value " pairs sorted by KEY through the
     * sort-order argument, so an empty table gives "". The try-with-resources block closes the
     * cursor.
     */
    String values(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CONFIG, new String[] {"KEY", "VALUE"}, null, null, "KEY")) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(' ');
            }
            return rows.toString();
        }
    }

    @Test
    public void providerInsertsQueriesUpdatesAndDeletesRows() {
        ContentResolver resolver = app.getContentResolver();
        // The first insert is expected to get id 1, so the returned URI is CONFIG followed by
        // "/1".
        assertEquals(CONFIG + "/1", resolver.insert(CONFIG, row("a", "1")).toString());
        resolver.insert(CONFIG, row("b", "2"));
        // An insert on a single-row URI is expected to be refused with null and to write nothing,
        // since the next check finds only a and b.
        assertNull(resolver.insert(Uri.withAppendedPath(CONFIG, "5"), row("c", "3")));
        assertEquals("a=1 b=2 ", values(resolver));

        // An update selected by KEY changes exactly one row: b goes from 2 to 9.
        assertEquals(1, resolver.update(CONFIG, change("9"), "KEY = ?", new String[] {"b"}));
        assertEquals("a=1 b=9 ", values(resolver));
        // A second row with key a is expected to be refused with null, leaving a=1 untouched.
        assertNull(resolver.insert(CONFIG, row("a", "2")));
        // Updates by row id with no selection; row 2 is b because b was inserted second, so b
        // becomes 8.
        resolver.update(Uri.withAppendedPath(CONFIG, "2"), change("8"), null, null);
        assertEquals("a=1 b=8 ", values(resolver));
        // Deleting row 1 removes a and reports one deleted row.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(CONFIG, "1"), null, null));
        assertEquals("b=8 ", values(resolver));
    }

    @Test
    public void commonChannelSavesAndReadsStringsAndGoesHome() {
        FlutterEngine engine = new FlutterEngine(app);
        // Registers the plugins on the engine so that the "common" channel has a handler.
        GeneratedPluginRegistrant.registerWith(engine);
        DartExecutor dart = engine.getDartExecutor();
        Map<String, Object> save = new HashMap<>();
        save.put("key", "theme");
        save.put("value", "dark");
        // A save answers success with no value, which prints as "success ".
        assertEquals("success ", dart.callFromDart("common", "saveString", save).toString());
        // These two saves each lack either the value or the key; the checks below expect neither
        // of them to store anything.
        dart.callFromDart("common", "saveString", Collections.singletonMap("key", "lang"));
        dart.callFromDart("common", "saveString", Collections.singletonMap("value", "x"));

        assertEquals("success dark", dart.callFromDart("common", "getString", Collections.singletonMap("key", "theme")).toString());
        assertEquals("success ", dart.callFromDart("common", "getString", Collections.singletonMap("key", "lang")).toString());
        // The saved value can also be read directly from GlobalConfig's store.
        assertEquals("dark", GlobalConfig.getInstance().getStore().getString("theme", null));
        // Only theme was written to the "apps_cache" preferences, which shows that the two
        // incomplete saves added no entry.
        assertEquals(1, app.getSharedPreferences("apps_cache", 0).getAll().size());

        // backDesktop takes no arguments and is expected to be answered.
        assertTrue(dart.callFromDart("common", "backDesktop", null).isAnswered());
        Intent home = shadowOf(app).getNextStartedActivity();
        // The next started activity carries the home category, so the call sends the user to the
        // home screen.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
