package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

/**
 * Static helpers that write and read text files by file name.
 */
public class FileUtils {
    public static void writeFile(String fileName, String content) {
        A.V(-15931, null, fileName, content);
    }

    //读取文件
    public static String readFile(String fileName) {
        return (String) A.L(-15932, null, fileName);
    }
}
