/*
 * Text request used for config fetches. It asks the server to close the connection after
 * responding, returns the body string unchanged as the parsed value, and reports itself as
 * cacheable to the HTTP client.
 */
package cloudconfig.request;

import app.network.http.NetworkResult;
import app.network.http.TextRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigRequest extends TextRequest {

    public ConfigRequest(String url, NetworkResult.Listener listener) {
        super(url, listener);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Connection", Arrays.asList("close"));
        return headers;
    }

    @Override
    public Object parseResponseData(String body) {
        // The return value is dropped, so the value returned below is the raw body.
        passThrough(body);
        return body;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    public String passThrough(String origin) {
        return origin;
    }
}
