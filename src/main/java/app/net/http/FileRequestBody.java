package app.net.http;

import java.io.File;

import k.a0;
import k.u;

import l.s;

public abstract class FileRequestBody extends a0 {

    /**
     * Only the file is checked for null. The length is file.length(), which is 0 for a missing
     * file.
     */
    public static FileRequestBody create(final String mediaType, final File file) {
        if (file == null) throw new NullPointerException("content == null");

        return new FileRequestBody() {
           @Override public String getMediaType() {
              return mediaType;
           }

           @Override public long a() {
              return file.length();
           }

           // Opens the file on every write and closes the source in finally, even when writing
           // fails.
           @Override public void writeBody(BodySink sink) {
              s source = null;
              try {
                 source = l.l_2.j(file);
                 sink.writeAll(source);
              } finally {
                 k.f0.c_2.g(source);
              }
           }
        };
    }

   @Override public u b() {
      return u.d(getMediaType());
   }

   /**
    * Each call wraps the given sink in a new BodySink for writeBody.
    */
   @Override
   public void g(l.d_2 d) {
      writeBody(new BodySink(d));
   }

   public abstract String getMediaType();

   public abstract void writeBody(BodySink sink);
}
