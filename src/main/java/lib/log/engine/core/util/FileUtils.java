/*
 * Keeps the native log writer's buffer folder under the app's files directory and supplies the
 * file steps an upload uses. copyDir relies on createDir for the target and on copyFile for each
 * regular file directly inside the source. It skips subfolders and stops at the first failed copy.
 */
package lib.log.engine.core.util;

import android.content.Context;

import app.common.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the log library: the native buffer's folder, and the delete, create and copy
 * steps of the upload.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder for the native writer's buffer, created when missing.
     */
    public static File getBufferDir(Context context) {
        File dir = new File(context.getFilesDir(), "log4c-buffer");
        dir.mkdirs();
        return dir;
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // A folder that already exists counts as success, while a plain file at that path makes
        // mkdirs fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the files directly in src into dst, replacing files of the same name; false when src
     * is not a folder or a copy fails.
     */
    public static boolean copyDir(String src, String dst) {
        File[] files = new File(src).listFiles();
        // listFiles gives null when src does not exist or is not a folder.
        if (files == null || !createDir(dst)) {
            return false;
        }
        for (File file : files) {
            // Files copied before a failure stay in dst.
            if (file.isFile() && !copyFile(file, new File(dst, file.getName()))) {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing target file is truncated, so its old contents are replaced.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
