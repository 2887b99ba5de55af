package app.net.http;

/*
 * BaseRequest 是对 Request 的简单封装。
 */
public abstract class BaseRequest<T> extends Request<T> {
   /**
    * Starts with method 0, a null URL and no callback.
    */
   protected BaseRequest() {
      super(0, null, null);
   }
}
