/*
 * Resolves a URL to a bitmap by checking the memory cache, then the disk cache, then handing it to
 * the fetcher, which is built with both caches and the same listener.
 */
package app.image;

import android.graphics.Bitmap;

public final class ImageLoader {
    public MemoryBitmapCache memoryCache;
    public DiskBitmapCache diskCache;
    public NetworkImageFetcher fetcher;
    public final OnBitmapListener listener;

    public interface OnBitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public ImageLoader(OnBitmapListener onBitmapListener) {
        this.listener = onBitmapListener;
        memoryCache = new MemoryBitmapCache();
        diskCache = new DiskBitmapCache();
        fetcher = new NetworkImageFetcher(diskCache, memoryCache, this.listener);
    }

    public final void load(String url) {
        // A null URL is reported as a null bitmap with no lookup.
        if (url == null) {
            listener.onBitmapLoaded(null);
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            listener.onBitmapLoaded(bitmap);
            return;
        }
        Bitmap bitmap2 = diskCache.get(url);
        if (bitmap2 != null) {
            // Copies a disk hit into memory so the next load skips the file.
            memoryCache.put(url, bitmap2);
            listener.onBitmapLoaded(bitmap2);
            return;
        }
        fetcher.fetch(url);
    }
}
