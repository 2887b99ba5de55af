/*
 * URL-encodes strings with a named charset, falling back to UTF-8 when no name or charset is
 * given.
 */
package app.net.utils;

import android.text.TextUtils;

import app.network.http.HttpLogger;
import app.alreto.ExceptionReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class UrlEncoder {
    public static String encode(String data, String encode) {
        try {
            if (TextUtils.isEmpty(encode)) {
                encode = "UTF-8";
            }
            return URLEncoder.encode(data, encode);
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/utils/HttpUrlEncoder", "encode");
            HttpLogger.error(e.getMessage());
            return null;
        }
    }

    public static String encodeWithCharset(String data, Charset charset) {
        if (charset == null) {
            return encodeUtf8(data);
        }
        return encode(data, charset.name());
    }

    public static String encodeUtf8(String data) {
        return encode(data, "UTF-8");
    }
}
