/*
 * Reads the charset parameter of a Content-Type header, or returns the given default.
 */
package app.net.utils;

import java.util.Map;

public class HeaderUtils {

    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] parts = contentType.split(";");
            // Index 0 is the media type. For "text/html; charset=utf-8" this returns "utf-8". A
            // bare "charset=" splits into one piece and is skipped.
            for (int i = 1; i < parts.length; i++) {
                String[] pairs = parts[i].trim().split("=");
                if (pairs.length == 2 && pairs[0].equals("charset")) {
                    return pairs[1];
                }
            }
        }
        return defaultCharset;
    }
}
