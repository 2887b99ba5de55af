/*
 * Describes one call and turns the raw HttpResponse into a Result. RequestClient sets cachePolicy
 * and statistics before sending. parseNetworkResponse decodes the body with the header charset and
 * records its length. For a 2xx reply it either parses the whole text, when isRawResponse is true,
 * or checks an errno/errmsg envelope and parses its data field through parseData. Every failure is
 * returned as Result.error instead of being thrown, and deliverResponse or deliverError then pass
 * the outcome to the listener together with token.
 */
package app.net.http;

import com.example.sdk.error.BaseException;
import com.example.sdk.error.ParseError;
import com.example.sdk.error.SchemaError;
import com.example.sdk.error.ServerError;
import com.example.sdk.util.JsonValidator;
import com.example.sdk.util.Settings;
import com.example.sdk.util.StatsCollector;
import app.net.utils.HeaderUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class Request<T> {

   /**
    * Passed as the tag argument to the listener's dispatch methods.
    */
   public Object token;

   public Request(int method, String url, Result.Callback<T> callback) {
      this.url = url;
      this.listener = callback;
   }
   public String url;
   
   public Result.Callback<T> listener;

   public CallFactoryHolder getFactory() {
      return null;
   }
   
   public Map<String, List<String>> getHeaders() {
      return new HashMap<>();
   }

   public boolean isRawResponse() { return false; }

   /**
    * Passed to statistics.record along with the length of the decoded body.
    */
   public Long tag;

   public void setTag(Long tag) {
      this.tag = tag;
   }

    public String getUrl() {
        return url;
    }

   public TypeReference<T> getTypeReference() {
      return null;
   }

   /**
    * Copied from RequestClient's cookieJar. When it is set, it turns on the schema check, the
    * required-field validation in parseData, and the save in the finally block.
    */
   public Settings cachePolicy;

   public StatsCollector statistics;

   public Result<T> parseNetworkResponse(HttpResponse response) {

      HttpLogger.debug("\u8bf7\u6c42\u6210\u529f\uff0c\u51c6\u5907\u89e3\u6790\u6570\u636e\uff0curl=" + getUrl());
      Boolean schemaValid = null;
      Boolean dataValid = null;
      try {
         byte[] data = response.readBody();
         String cString;

         try {
            // Falls back to UTF-8 when the headers name no charset. A charset the platform does
            // not know is caught below and also replaced by UTF-8.
            String charset = HeaderUtils.getCharset(response.getHeaders(), "UTF-8");
            cString = new String(data, charset);
         } catch (UnsupportedEncodingException e) {
            cString = new String(data, "UTF-8"); // 如果出现不支持的编码，就默认使用UTF-8
         }
         
         if (statistics != null) {
            // Records the number of characters, not bytes. Example: three CJK characters that take
            // 9 bytes in UTF-8 are recorded as 3.
            statistics.record(tag, cString.length());
         }
         
         if (response.isSuccessful()) {

            // Raw responses skip the schema check and the envelope and are not saved in finally.
            // The whole decoded text goes to parseData.
            if (isRawResponse()) {
               return Result.success(parseData(cString));
            }
            if (cachePolicy != null) {
               schemaValid = JsonValidator
                       .hasRequiredKeys(cString, cachePolicy.getKeys());
               if (!schemaValid) {
                  HttpLogger.error("Response Schema \u9a8c\u8bc1\u5931\u8d25, url="+ getUrl());
                  return Result.error(new SchemaError());
               }
            }

            // Text that is not a JSON object throws a JSONException here, which the generic catch
            // below wraps in a BaseException.
            JSONObject jsonObject = new JSONObject(cString);
            // optInt gives 0 when errno is missing, so a missing errno counts as zero. Example:
            // errno 0 with errmsg "OK" succeeds, but errno 0 with an empty errmsg throws
            // ServerError(0, "").
            int errno = jsonObject.optInt("errno");
            String errmsg = jsonObject.optString("errmsg");
            
            final boolean success = errno == 0
                    && ("success".equalsIgnoreCase(errmsg) || "ok".equalsIgnoreCase(errmsg));

            String json = "";
            // A data field that is missing or JSON null leaves json as the empty string.
            if (!jsonObject.isNull("data")) {
               json = jsonObject.optString("data");
            }

            if (!success) {
               throw new ServerError(errno, errmsg);
            }

            T value = parseData(json);

            HttpLogger.info("data \u5b57\u6bb5\u89e3\u6790\u7ed3\u679c\u6210\u529f\uff1a"+ (value == null? "Void" : value.getClass().getSimpleName()));
            dataValid = true;
            return Result.success(value);
         } else {
            // Any status outside 2xx becomes an error carrying the status code and the decoded
            // body.
            return Result.error(new BaseException(response.getStatusCode(), cString));
         }
      } catch (ParseError e) {
         HttpLogger.errorWithException("data \u5b57\u6bb5\u89e3\u6790\u5931\u8d25\uff1a", e);
         dataValid = false;
         return Result.error(e);
      } catch (ServerError e) {
         HttpLogger.error("\u670d\u52a1\u7aef\u8fd4\u56de\u5931\u8d25\uff1a"+ "errorCode=" + e.getCode() + "errorMsg=" + e.getMessage());
         return Result.error(e);
      } catch (Exception e) {
         HttpLogger.errorWithException("\u5904\u7406\u6570\u636e\u5931\u8d25\uff1a", e);
         return Result.error(new BaseException(e));
      }finally {
         // Saves even on failure. schemaValid stays null unless the schema check ran. dataValid is true
         // after a parsed success, false after a ParseError, and null otherwise.
         if (cachePolicy != null && !isRawResponse()) {
            cachePolicy.save(getUrl(), schemaValid, dataValid);
         }
      }
   }

   /**
    * Returns null when there is no type reference. A String type returns the text unchanged. Any
    * other type goes through Gson, and every failure there becomes a ParseError. A subclass may
    * throw the server's own error as a ServerError.
    */
   public T parseData(String data) throws ParseError, ServerError {
      TypeReference<T> type = getTypeReference();

      if (type == null) {
         return null;
      }
      // Compares by identity, so only a Type that is exactly String.class skips Gson.
      if (type.getType() == String.class) {

         return (T) data;

      } else {

         try {
            Gson gson = new Gson();
            T toReturn = gson.fromJson(data, type.getType());
            if (cachePolicy != null) {
               // Runs only when cachePolicy is set. Any failure it throws is also turned into a
               // ParseError by the catch below.
               JsonValidator.validateRequiredFields(toReturn);
            }
            return toReturn;
         } catch (Exception e) {
            throw new ParseError(e);
         }
      }
   }

   public void clearListener() {
      // After this, deliverResponse and deliverError do nothing.
      listener = null;
   }
   
   public void deliverResponse(T response) {
      if (listener != null) {
          listener.dispatchSuccess(token, response);
      }
   }

   public void deliverError(BaseException error) {
      if (listener != null) {
          listener.dispatchError(token, error);
      }
   }
}
