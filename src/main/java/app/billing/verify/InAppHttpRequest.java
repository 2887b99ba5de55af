/*
 * Sends the form-encoded POST used for purchase verification and turns the raw JSON reply into an
 * InAppServerInfo. getBody writes every entry of params into the body, and parseData checks errno
 * before reading the data field with Gson.
 */
package app.billing.verify;

import com.example.sdk.error.ParseError;
import com.example.sdk.error.ServerError;
import com.google.gson.Gson;

import app.core.debug.DebugLog;

import app.net.http.FileRequestBody;
import app.net.http.FormBody;
import app.net.http.PostRequest;
import app.net.http.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppHttpRequest extends PostRequest<InAppServerInfo> {
    /**
     * Form fields sent in the body; the map starts empty and only grows through addParams.
     */
    public Map<String, String> params;

    public InAppHttpRequest(String url, Result.Callback<InAppServerInfo> callback) {
        super(url, callback);
        params = new HashMap<>();
    }

    @Override
    public FileRequestBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            if (DebugLog.enabled) {
                DebugLog.log("InAppHttpRequest", "requestBody()...mParams = " + params.toString());
            }
            // Field order follows HashMap iteration, so the order in the body is not fixed.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * A non-zero errno becomes a ServerError with errno and errmsg, thrown as it is; every other
     * failure is rethrown wrapped in ParseError.
     */
    @Override
    public InAppServerInfo parseData(String r) {
        try {
            if (DebugLog.enabled) {
                DebugLog.log("InAppHttpRequest", "parseResponseData()...data = " + r);
            }

            try {
                JSONObject jsonObject = new JSONObject(r);
                // optInt gives 0 when errno is missing, so a reply without errno counts as
                // success.
                int code = jsonObject.optInt("errno");
                String message = jsonObject.optString("errmsg");
                if (code != 0) {
                    throw new ServerError(code, message);
                }
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    // Gson fills InAppServerInfo fields by JSON name, including verifyState,
                    // purchaseState and acknowledgementState, which the verifiers read.
                    InAppServerInfo serverInfo = gson.fromJson(data, InAppServerInfo.class);
                    return serverInfo;
                }
                throw new Exception("Server response data is null");
            } catch (JSONException e) {
                throw new ParseError(e);
            } catch (ServerError e) {
                // Caught on its own so the ServerError is not wrapped by the generic Exception
                // branch below.
                throw e;
            } catch (Exception e) {
                throw new ParseError(e);
            }
        } catch (Throwable t) {
            // Rethrows the ServerError or ParseError as is, from a method that declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Null or empty maps are ignored; a key that is already present gets the new value.
     */
    public void addParams(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            this.params.putAll(params);
        }
    }

    @Override
    public boolean isRawResponse() {
        return true;
    }

    // Rethrows the error unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op at runtime, and the RuntimeException return type
        // only lets the caller write throw so the compiler sees that path end.
        throw (T) thrown;
    }
}
