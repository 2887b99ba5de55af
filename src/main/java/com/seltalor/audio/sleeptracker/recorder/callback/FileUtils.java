/*
 * Writes and reads whole files as UTF-8 text. Neither method rethrows: an IOException is reported
 * and swallowed, so callers get no signal from a failed write and an empty string from a failed
 * read.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.alreto.ExceptionReporter;

public class FileUtils {
    public static void writeFile(String fileName, String content) {
        // FileOutputStream truncates an existing file, so each write replaces the whole content.
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/FileUtils", "writeFile");
        }
    }

    //读取文件; a file that is missing or cannot be read gives ""
    public static String readFile(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return "";
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            // readFully reads exactly the recorded length; if the file has become shorter by then,
            // it throws and the catch returns "".
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/FileUtils", "readFile");
            return "";
        }
    }
}
