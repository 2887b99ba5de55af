/*
 * Keeps bitmaps as JPEG files in a fixed external-storage folder, each named by the MD5 of its
 * URL; errors are printed and swallowed, so get yields null on any miss.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.hash.Md5Hasher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class DiskBitmapCache {
    public static final String cacheDir;

    public DiskBitmapCache() {
    }

    static {
        File externalStorage = Environment.getExternalStorageDirectory();
        // Set once at class load, so every instance shares one folder.
        cacheDir = externalStorage.getAbsolutePath() + "/SmallImg";
    }

    public final void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            try {
                String hash = Md5Hasher.md5(url);
                // The 32-character hex hash serves as the file name, so any URL maps to one fixed
                // file.
                File file = new File(cacheDir, hash);
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final Bitmap get(String url) {
        try {
            String hash = Md5Hasher.md5(url);
            File file = new File(cacheDir, hash);
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file, or a null URL whose hashing throws, lands here as a miss.
            return null;
        }
    }
}
