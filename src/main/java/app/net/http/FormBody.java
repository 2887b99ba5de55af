/*
 * Holds URL-encoded form pairs as two parallel lists and writes them as name=value joined by '&'.
 * contentLength counts the same bytes separately, using the charset from the fixed media type,
 * which is UTF-8. The Builder fills the lists, and build() wraps them without copying.
 * newBuilder() hands the same lists back, so pairs added through it also appear in the body it
 * came from.
 */
package app.net.http;

import app.net.utils.UrlEncoder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okio.Buffer;
import okio.BufferedSink;

public class FormBody extends FileRequestBody {

    public final List<String> names;
    public final List<String> values;

    public FormBody(List<String> names, List<String> values) {
        this.names = names;
        this.values = values;
    }

   @Override
   public long contentLength() {
      // Either list being null gives 0. Otherwise values must hold at least as many entries as
      // names, or get(i) throws.
      if (names == null || values == null) {
         return 0;
      }
      Charset charset = Charset.defaultCharset();
      MediaType type = this.contentType();
      if (type != null) {
         charset = type.charset(Charset.defaultCharset());
      }
      int length = 0;
      // Example: names ["a","bc"] and values ["1","2"] give (1+1+1) + 1 for '&' + (2+1+1) = 8,
      // which is the length of "a=1&bc=2".
      for (int i = 0; i < names.size(); i++) {
         if (i > 0) {
            length += "&".getBytes(charset).length;
         }
         String key = names.get(i);
         String value = values.get(i);
         length = length + (key.getBytes(charset).length + value.getBytes(charset).length);
         length += "=".getBytes(charset).length;
      }
      return length;
   }

   @Override
   public void writeBody(BodySink sink) {
      // Always writes and never counts, so contentLength does not depend on this path.
      writeOrCountBytes(sink.getSink(), false);
   }

      /** Returns the name at {@code index}. */
   public String nameAt(int index) {
      return names.get(index);
   }
   
   @Override public String getMediaType() {
      return "application/x-www-form-urlencoded; charset=utf-8";
   }

   public static final class Builder {
      public final List<String> names;
      public final List<String> values;

      public Builder() {
         names = new ArrayList<>();
         values = new ArrayList<>();
      }

      public Builder addEncoded(String name, String value) {
         // Both parts are encoded first, and the pair is dropped without notice when either result
         // is null.
         String encodedName = UrlEncoder.encodeUtf8(name);
         String encodedValue = UrlEncoder.encodeUtf8(value);
         if (encodedName != null && encodedValue != null) {
            this.addPair(encodedName, encodedValue);
         }
         return this;
      }

      public Builder addPair(String name, String value) {
         // No encoding is done here, so callers must pass text that is already encoded.
         names.add(name);
         values.add(value);
         return this;
      }

      public FormBody build() {
         return new FormBody(names, values);
      }

      /**
       * Shares the body's own lists, so later addPair calls change that FormBody as well.
       */
      public Builder(FormBody formBody) {
         names=formBody.names;
         values=formBody.values;
      }
   }

   public int size() {
      return names.size();
   }

   public Builder newBuilder() {
      return new Builder(this);
   }

   /**
    * When counting, pairs go to a new Buffer and its size becomes the result. Otherwise they go to
    * the buffer from sink.buffer() and 0 is returned.
    */
   public final long writeOrCountBytes(BufferedSink sink, boolean countBytes) {
      long byteCount = 0;
      Buffer buffer;
      if (countBytes) {
         buffer = new Buffer();
      } else {
         buffer = sink.buffer();
      }

      // Names and values are written as UTF-8 with no further escaping.
      for (int i = 0, size = names.size(); i < size; i++) {
         if (i > 0) buffer.writeByte('&');

         buffer.writeUtf8(names.get(i));
         buffer.writeByte('=');
         buffer.writeUtf8(values.get(i));
      }

      if (countBytes) {
         byteCount = buffer.size();
         buffer.clear();
      }

      return byteCount;
   }
}
