/*
 * Request with a URL and callback that must supply its body as a FileRequestBody.
 */
package app.net.http;

public abstract class PostRequest<T> extends Request<T> {

   public PostRequest(String url, Result.Callback<T> callback) {
      super(1, url, callback);
   }

   public abstract FileRequestBody getBody();

}
