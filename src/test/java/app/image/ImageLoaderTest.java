/*
 * Loads one URL through ImageLoader to check the lookup order. The first load downloads from a
 * local MockWebServer and fills both caches, and the second is served from memory. A second loader
 * with an empty memory cache is served from disk. Results reach the listener on the main thread,
 * so the test idles the main looper while waiting. A null URL and a failed download both deliver
 * null.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.hash.Md5Hasher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ImageLoader.load: memory, then disk, then a local server, with the result kept in both caches. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule public MockWebServer server = new MockWebServer();

    /**
     * Every delivery is appended, null included, so its size counts listener calls.
     */
    private final List<Bitmap> delivered = new ArrayList<>();

    private ImageLoader loader() {
        return new ImageLoader(delivered::add);
    }

    /** Waits on the main thread until the listener has been called {@code count} times. */
    private Bitmap awaitDelivery(int count) throws InterruptedException {
        // Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (delivered.size() < count) {
            assertTrue("listener called", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.get(count - 1);
    }

    @Test
    public void loadsFromServerThenMemoryThenDisk() throws Exception {
        // A real PNG from the app's resources, read by a path relative to the working directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_music_logo.png"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        String url = server.url("/cover.png").toString();

        ImageLoader loader = loader();
        loader.load(url);
        Bitmap fetched = awaitDelivery(1);
        assertNotNull(fetched);
        // The delivered bitmap is the very one kept in memory, and the disk file is named by the
        // MD5 of the URL.
        assertSame(fetched, loader.memoryCache.get(url));
        assertTrue(new File(DiskBitmapCache.cacheDir, Md5Hasher.md5(url)).isFile());

        loader.load(url);
        // The same instance again: served from memory, not decoded anew.
        assertSame(fetched, awaitDelivery(2));

        // A new loader has an empty memory cache: the disk copy answers and is kept in memory.
        ImageLoader second = loader();
        second.load(url);
        Bitmap fromDisk = awaitDelivery(3);
        assertNotNull(fromDisk);
        assertSame(fromDisk, second.memoryCache.get(url));
        // Only one request ever reached the server.
        assertEquals(1, server.getRequestCount());

        // A null URL still calls the listener, with null.
        second.load(null);
        assertNull(awaitDelivery(4));
    }

    @Test
    public void failedDownloadGivesNullAndCachesNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/missing.png").toString();
        ImageLoader loader = loader();
        loader.load(url);
        assertNull(awaitDelivery(1));
        assertNull(loader.memoryCache.get(url));
        // Neither cache keeps anything for the failed URL.
        assertNull(loader.diskCache.get(url));
    }
}
