package com.briretix.flutterappfactory.hawk;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only existing directories whose name starts with "upload", case-sensitive. Plain files
 * are rejected.
 */
public final class UploadFileFilter implements FileFilter {

    public static final UploadFileFilter INSTANCE = new UploadFileFilter();

    @Override
    public final boolean accept(File file) {
        boolean flag = false;
        if (file.exists()) {
            Intrinsics.checkExpressionValueIsNotNull(file, "file");
            if (file.isDirectory()) {
                String name = file.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
                if (StringsKt.startsWith(name, "upload", false)) {
                    flag = true;
                }
            }
        }

        return flag;
    }
}
