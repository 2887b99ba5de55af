/*
 * Request base fixed to method 0 that adds overridable defaults: no extra headers and UTF-8
 * encoding.
 */
package app.network.http;

import java.util.HashMap;
import java.util.Map;

public abstract class TextRequest<T> extends Request<T> {
	public TextRequest(String url, NetworkResult.Listener<T> listener) {
		super(0, url, listener);
	}

	public Map<String, String> getExtraHeaders() {
		return new HashMap<>();
	}

	public String getEncoding() {
		return "UTF-8";
	}
}
