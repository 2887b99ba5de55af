/*
 * Holds either a value or an error from one request. isSuccess depends only on error being null,
 * so a success that carries a null value still counts as success. Callback is the listener that
 * Request notifies. Its dispatch methods store the tag and then call onResponse or onFailure
 * unless isCancelled returns true.
 */
package app.net.http;

import com.example.sdk.error.BaseException;

// execute 的返回类型
public class Result<T> {

   /**
    * Not final, unlike error, so it can be changed after construction.
    */
   public T value;
   public final BaseException error;

   public Result(T value) {
      this.value = value;
      this.error = null;
   }

   /**
    * Passing a null error makes a Result that reports isSuccess true with a null value.
    */
   public Result(BaseException error) {
      this.value = null ;
      this.error = error;
   }

   public static <T> Result<T> error(BaseException error) {
      return new Result<>(error);
   }

   public static <T> Result<T> success(T value) {
      return new Result<>(value);
   }

   public BaseException getError() {
      return error;
   }

   public T getValue() {
      return value;
   }

   public boolean isSuccess() {
      return error == null;
   }

   public static abstract class Callback<T> {
      public abstract void onResponse(T response);

      public abstract void onFailure(BaseException error);

      public Object tag;

      public void dispatchSuccess(Object tag, T response) {
         // The tag is stored even when the callback is cancelled and onResponse is skipped.
         this.tag = tag;

         if (!isCancelled()) {
            onResponse(response);
         }
      }

      public void dispatchError(Object tag, BaseException error) {
         this.tag = tag;

         if (!isCancelled()) {
            onFailure(error);
         }
      }
      
      /**
       * Always false here, so only an overriding subclass can suppress the callbacks.
       */
      public boolean isCancelled() {
         return false;
      }
   }
}
