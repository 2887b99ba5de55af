/*
 * Keeps bitmaps in an LRU map keyed by URL, bounded by total bytes; null keys or bitmaps are not
 * stored.
 */
package app.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class MemoryBitmapCache {
    public final LruCache<String, Bitmap> cache;

    public MemoryBitmapCache() {
        // One eighth of the heap, measured in bytes
        long maxSize = Runtime.getRuntime().maxMemory() / 8;
        cache = new LruCache<String, Bitmap>((int) maxSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                if (value == null) {
                    return super.sizeOf(key, value);
                }
                // Counting bytes per entry makes the limit a byte budget: a 256 MiB heap allows 32
                // MiB of bitmaps before eviction.
                return value.getByteCount();
            }
        };
    }

    public final void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            this.cache.put(url, bitmap);
        }
    }

    public final Bitmap get(String url) {
        return this.cache.get(url);
    }
}
