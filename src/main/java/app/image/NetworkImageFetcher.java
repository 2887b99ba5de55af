/*
 * fetch builds an OkHttp request and enqueues it, so it returns at once. Every outcome ends in
 * deliver, which posts to the main looper. A url that cannot be parsed is delivered right away,
 * still through a post. A decoded bitmap is stored in the disk cache and then the memory cache on
 * OkHttp's callback thread, before delivery.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an image that neither cache holds, off the main thread, keeps it in both caches and
 * hands it to the listener on the main thread. A failed download or undecodable body hands on
 * null, so the listener still hears back.
 */
public final class NetworkImageFetcher {
    /**
     * One static client is shared by every fetcher, so all downloads share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final DiskBitmapCache diskCache;
    private final MemoryBitmapCache memoryCache;
    private final ImageLoader.OnBitmapListener listener;
    /**
     * The handler is bound to the main looper, so listener calls run on the main thread whichever
     * thread fetch or the callback ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkImageFetcher(DiskBitmapCache diskCache, MemoryBitmapCache memoryCache,
            ImageLoader.OnBitmapListener listener) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
        this.listener = listener;
    }

    public void fetch(final String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // Not an http or https url.
            deliver(null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancelled calls both end here.
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                // try-with-resources closes the body on every path, including a response that is
                // not successful and is never read.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        // decodeStream returns null for data it cannot decode, and a null bitmap
                        // skips both caches.
                        bitmap = BitmapFactory.decodeStream(body.byteStream());
                    }
                }
                // Only decoded bitmaps are cached, and the same Bitmap object goes into both
                // caches.
                if (bitmap != null) {
                    diskCache.put(url, bitmap);
                    memoryCache.put(url, bitmap);
                }
                deliver(bitmap);
            }
        });
    }

    private void deliver(final Bitmap bitmap) {
        // Each delivery is a separate post, so results reach the listener in the order their
        // downloads finished, not the order fetch was called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBitmapLoaded(bitmap);
            }
        });
    }
}
