/*
 * Base for HTTP requests: subclasses supply headers, a TypeToken and cacheability, and HttpClient
 * sets cacheStore and cacheController on the request before the network runs it.
 * parseNetworkResponse decodes the body, reports its length to cacheController, checks the status,
 * validates and unwraps the JSON envelope, and parses its data through parseResponseData with
 * Gson. When cacheStore is set, non-cacheable requests record whether the schema and data checks
 * passed once parsing ends.
 */
package app.network.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.alreto.ExceptionReporter;
import app.net.utils.HeaderUtils;
import net.jalrinor.DataParseException;
import net.jalrinor.NetworkException;
import net.jalrinor.SchemaException;
import net.jalrinor.ServerException;
import net.syrovel.JsonSchemaValidator;
import net.syrovel.TrafficMonitor;
import net.syrovel.TrafficRecorder;

/**
 * Base class for HTTP requests.
 */
public abstract class Request<T> {

	/**
	 * Passed with the response text length to cacheController.completePendingCallback; set through
	 * setRequestId.
	 */
	public Long requestId;
	public String url;
	public TrafficRecorder cacheStore;
	public TrafficMonitor cacheController;

	public Request(int method, String url, NetworkResult.Listener<T> listener) {
		this.url = url;
	}

	public Map<String, List<String>> getHeaders() {
		return new HashMap<>();
	}

	public SchemaProvider getSchemaProvider() {
		return null;
	}

	public TypeToken<T> getTypeToken() {
		return null;
	}

	/**
	 * A non-2xx status gives an error carrying the status and text. Cacheable requests return the
	 * raw text. Otherwise the JSON must have errno 0 and errmsg "success" or "ok", and its data
	 * field is parsed into the TypeToken's type. Failures become error results, and only non-Exception
	 * throwables propagate.
	 */
	public NetworkResult<T> parseNetworkResponse(HttpResponse response) {
		// Both stay null unless their check runs, so the final record marks unreached steps as
		// null; a non-2xx reply records null, null.
		Boolean schemaValid = null;
		Boolean dataValid = null;
		HttpLogger.debug("请求成功，准备解析数据，url=" + getUrl());
		try {
			byte[] rawData = response.getData();

			String responseText;
			try {
				// The charset comes from the response headers with UTF-8 as fallback; an
				// unsupported name is reported and the bytes are decoded as UTF-8.
				responseText = new String(
						rawData,
						HeaderUtils.getCharset(response.getHeaders(), "UTF-8")
				);
			} catch (UnsupportedEncodingException e) {
				ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpRequest", "parseNetworkResponse");
				responseText = new String(rawData, "UTF-8");
			}
			// Runs before the status check, so failed replies are reported too; the length is
			// counted in chars, not bytes.
			if (cacheController != null) {
                cacheController.completePendingCallback(requestId, responseText.length());
            }

			if (!response.isSuccessful()) {
				return NetworkResult.error(new NetworkException(response.getStatusCode(), responseText));
			}

			// parseResponseData runs on the whole text, so a parse failure still returns a
			// DataParseException error; the success value is the text itself cast to T.
			if (isCacheable()) {
				parseResponseData(responseText);
				return NetworkResult.success((T) responseText);
			}

			if (cacheStore != null) {
				// A failed check sets schemaValid to false, which the finally block records.
				schemaValid = JsonSchemaValidator.hasRequiredFields(responseText, cacheStore.getUrlWhitelist());
				if (!schemaValid) {
					HttpLogger.error("Response Schema 验证失败, url=" + getUrl());
					return NetworkResult.error(new SchemaException());
				}
			}
			// Text that is not a JSON object makes this throw, ending in the generic Exception
			// handler as a wrapped NetworkException.
			JSONObject jsonObject = new JSONObject(responseText);

			// A missing errno reads as 0 and a missing errmsg as "", so
			// {"errno":0,"errmsg":"ok","data":{"id":1}} succeeds while {"errno":0} fails with code
			// 0.
			int code = jsonObject.optInt("errno");
			String message = jsonObject.optString("errmsg");
			boolean success = code == 0 && (TextUtils.equals(message, "success") || TextUtils.equals(message, "ok"));

			String data;
			// isNull is true for an absent key or a JSON null, both turning into ""; an object or
			// array is kept as its JSON text.
			if (jsonObject.isNull("data")) {
				data = "";
			} else {
				data = jsonObject.optString("data");
			}
			if (!success) {
				// Thrown to reach the ServerException handler below, which logs it and returns it;
				// dataValid stays null.
				throw new ServerException(code, message);
			} else {
				T value = parseResponseData(data);
				HttpLogger.info("data 字段解析结果成功：" + (value == null ? "Void" : value.getClass().getSimpleName()));
				dataValid = Boolean.TRUE;
				return NetworkResult.success(value);
			}

		} catch (DataParseException e) {
			ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpRequest", "parseNetworkResponse");
			HttpLogger.errorWithException("data 字段解析失败：", e);
			// Marks the data check as failed for the record in finally.
			dataValid = Boolean.FALSE;
			return NetworkResult.error(e);
		} catch (ServerException e) {
			ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpRequest", "parseNetworkResponse");
			HttpLogger.error("服务端返回失败：errorCode=" + e.getErrorCode() + "errorMsg=" + e.getMessage());
			return NetworkResult.error(e);
		} catch (Exception e) {
			ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpRequest", "parseNetworkResponse");
			HttpLogger.errorWithException("处理数据失败：", e);
			return NetworkResult.error(new NetworkException(e));
		} catch (Throwable t) {
			ExceptionReporter.reportException(t, "com/baidu/global/android/network/HttpRequest", "parseNetworkResponse");
			throw t;
		} finally {
			// Runs on every exit, including early returns and rethrown throwables, but only for
			// non-cacheable requests with a cacheStore.
			if (cacheStore != null && !isCacheable()) {
				cacheStore.record(getUrl(), schemaValid, dataValid);
			}
		}
	}

	/**
	 * Returns null without a TypeToken, the text unchanged for String, and otherwise a Gson parse
	 * of the text, checked for required fields when cacheStore is set; any failure is reported and
	 * wrapped in DataParseException.
	 */
	public T parseResponseData(String responseText) throws DataParseException {
		TypeToken<T> typeToken = getTypeToken();
		if (typeToken == null) {
			return null;
		} else if (typeToken.getType() == String.class) {
			return (T) responseText;
		} else {
			try {
				Gson gson = new Gson();
				T value = gson.fromJson(responseText, typeToken.getType());
				if (cacheStore != null) {
					JsonSchemaValidator.validateRequiredFields(value);
				}
				return value;
			} catch (Exception e) {
				ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpRequest", "parseResponseData");
				throw new DataParseException(e);
			}
		}
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Subclasses returning true get the raw text back without the envelope checks and without a
	 * record in cacheStore.
	 */
	public boolean isCacheable() {
		return false;
	}
}
