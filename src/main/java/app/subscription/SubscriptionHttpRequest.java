/*
 * Posts subscription verification parameters as a form body and parses the raw JSON reply into a
 * SubscriptionResponse. Parameters accumulate in mParams through addParams before the request is
 * sent, and getBody writes them out. parseData maps server errors to ServerError and any malformed
 * or missing data to ParseError.
 */
package app.subscription;

import app.core.debug.DebugLog;
import app.net.http.FileRequestBody;
import app.net.http.FormBody;
import app.net.http.PostRequest;
import app.net.http.Result;
import com.example.sdk.error.ParseError;
import com.example.sdk.error.ServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionHttpRequest extends PostRequest<SubscriptionResponse> {
    public Map<String, String> mParams = new HashMap();

    public SubscriptionHttpRequest(String str, Result.Callback<SubscriptionResponse> callback) {
        super(str, callback);
    }

    @Override
    public FileRequestBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        if (this.mParams != null) {
            if (DebugLog.enabled) {
                DebugLog.log("SubscriptionHttpRequest", "requestBody()...mParams = " + this.mParams.toString());
            }
            for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
                // Each entry in mParams becomes one form field, in the map's iteration order,
                // which a HashMap does not fix.
                builder.addEncoded(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    @Override
    public SubscriptionResponse parseData(String str) throws ParseError, ServerError {
        if (DebugLog.enabled) {
            DebugLog.log("SubscriptionHttpRequest", "parseResponseData()...data = " + str);
        }
        try {
            JSONObject json = new JSONObject(str);
            // A missing errno reads as 0 through optInt, so a reply without that field is treated
            // as success, and the data object is then required.
            int errno = json.optInt("errno");
            String errmsg = json.optString("errmsg");
            if (errno != 0) {
                throw new ServerError(errno, errmsg);
            }
            JSONObject data = json.optJSONObject("data");
            // A missing or non-object data field throws a plain Exception, which the last catch
            // turns into ParseError.
            if (data == null) {
                throw new Exception("Server response data is null");
            }
            SubscriptionResponse subscriptionResponse = new SubscriptionResponse();
            subscriptionResponse.isValid = data.optBoolean("is_valid");
            subscriptionResponse.expireTime = data.optLong("expire_time");
            // extra and sensors are optional. When either is absent, its fields keep the defaults
            // of a new SubscriptionResponse, and missing keys inside them read as 0 or false
            // through the opt* calls.
            JSONObject extra = data.optJSONObject("extra");
            if (extra != null) {
                subscriptionResponse.paymentState = extra.optInt("paymentState");
                subscriptionResponse.autoRenewing = extra.optBoolean("autoRenewing");
                subscriptionResponse.autoResumeTimeMillis = extra.optLong("autoResumeTimeMillis");
                subscriptionResponse.userCancellationTimeMillis = extra.optLong("userCancellationTimeMillis");
            }
            JSONObject sensors = data.optJSONObject("sensors");
            if (sensors != null) {
                subscriptionResponse.gpState = sensors.optInt("gpState");
                return subscriptionResponse;
            }
            return subscriptionResponse;
        } catch (JSONException e) {
            throw new ParseError(e);
        } catch (ServerError e) {
            // ServerError is rethrown before the generic catch, so the server's errno and errmsg
            // reach the caller instead of being wrapped as ParseError.
            throw e;
        } catch (Exception e) {
            throw new ParseError(e);
        }
    }

    @Override
    public boolean isRawResponse() {
        return true;
    }

    public void addParams(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        this.mParams.putAll(map);
    }
}
