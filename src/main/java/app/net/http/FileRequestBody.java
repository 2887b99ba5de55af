/*
 * Adapts OkHttp's RequestBody so that subclasses only give a media type string and a writeBody
 * method. OkHttp calls writeTo, which wraps its sink in a BodySink and passes it to writeBody, and
 * contentType parses the string from getMediaType. The create factory builds such a body that
 * streams a whole file.
 */
package app.net.http;

import app.common.IoUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class FileRequestBody extends RequestBody {

    public static FileRequestBody create(final String mediaType, final File file) {
        // The file is checked when the body is built, so a null fails here and not later when
        // OkHttp writes the request.
        if (file == null) throw new NullPointerException("content == null");

        return new FileRequestBody() {
           @Override public String getMediaType() {
              return mediaType;
           }

           @Override public long contentLength() {
              // The size is read each time this is called, and File.length gives 0 for a file that
              // does not exist.
              return file.length();
           }

           @Override public void writeBody(BodySink sink) throws IOException {
              Source source = null;
              try {
                 source = Okio.source(file);
                 sink.writeAll(source);
              } finally {
                 // Runs on every path, including when Okio.source threw and source is still null.
                 IoUtils.closeQuietly(source);
              }
           }
        };
    }

   @Override public MediaType contentType() {
      // MediaType.parse returns null for a string it cannot parse, so the content type may be
      // null.
      return MediaType.parse(getMediaType());
   }

   @Override
   public void writeTo(BufferedSink sink) throws IOException {
      writeBody(new BodySink(sink));
   }

   public abstract String getMediaType();

   public abstract void writeBody(BodySink sink) throws IOException;
}
