/*
 * Writes entries through ConfigCache, then opens the same folder with a fresh StringLruCache. This
 * checks what was kept on disk and that expiry times are honoured there too.
 */
package app.stringcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.minenia.global.android.cache.db.ConfigContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConfigCache's string cache in memory and on disk, with expiry times. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void putThenGetFromMemoryAndFromDiskUntilExpired() {
        Application app = RuntimeEnvironment.getApplication();
        // The config provider is registered under this authority before the cache is first used.
        Robolectric.setupContentProvider(ConfigContentProvider.class, app.getPackageName() + ".global.config");
        Cache<String> cache = ConfigCache.getCache();
        long now = System.currentTimeMillis();
        cache.put("plain", base64("value one"));
        // A value may carry an expiry in epoch millis before a space: "fresh" lasts one more
        // minute, "stale" has just passed, and "plain" has no expiry at all.
        cache.put("fresh", (now + 60000) + " " + base64("value two"));
        cache.put("stale", (now - 1) + " " + base64("value three"));
        assertEquals("value one", cache.get("plain"));
        assertNull(cache.get("stale"));

        // A new process: an empty memory cache over the same folder.
        StringLruCache.CacheConfig config = new StringLruCache.CacheConfig(StringLruCache.getStringCacheDir(app));
        // Loads the disk entries at creation, so the reads below come from disk and not from
        // memory.
        config.initDiskOnCreate = true;
        StringLruCache fromDisk = new StringLruCache(config);
        assertEquals("value one", fromDisk.getString("plain"));
        assertEquals("value two", fromDisk.getString("fresh"));
        assertNull(fromDisk.getString("stale"));
        assertNull(fromDisk.getString("absent"));
    }
}
