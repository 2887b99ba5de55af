/*
 * Request with no URL or callback that defaults to empty params and UTF-8 encoding.
 */
package app.net.http;

import java.util.HashMap;
import java.util.Map;

public abstract class DefaultRequest<T> extends Request<T> {
   protected DefaultRequest() {
      super(0, null, null);
   }
   
   public Map<String, String> getParams() {
      return new HashMap<String, String>();
   }

   public String getEncoding() {
      return "UTF-8";
   }
}
