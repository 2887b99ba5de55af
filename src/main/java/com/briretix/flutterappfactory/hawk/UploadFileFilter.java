/*
 * Accepts only existing directories whose name begins with "upload", matched case-sensitively.
 */
package com.briretix.flutterappfactory.hawk;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

public final class UploadFileFilter implements FileFilter {

    /**
     * The filter holds no state, so UploadWorker reuses this one instance for every listing.
     */
    public static final UploadFileFilter INSTANCE = new UploadFileFilter();

    @Override
    public final boolean accept(File file) {
        boolean flag = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                String name = file.getName();
                if (StringsKt.startsWith(name, "upload", false)) {
                    flag = true;
                }
            }
        }

        return flag;
    }
}
