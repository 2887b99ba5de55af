/*
 * Holds a status code, headers and a body stream, and reads the body fully into a byte array on
 * request.
 */
package app.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.alreto.ExceptionReporter;
import app.common.IoUtils;

public final class HttpResponse {

	public final int statusCode;
	public final InputStream body;
	public final Map<String, String> headers;

	public HttpResponse(int statusCode, InputStream body, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.body = body;
		this.headers = headers;
	}

	/**
	 * Reads the whole body into memory and closes the stream whether reading succeeds or fails; a
	 * failure is reported and rethrown.
	 */
	public byte[] getData() throws IOException {
		byte[] data;
		try {
			data = readStream(body);
		} catch (Throwable e) {
			ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpNetworkResponse", "getData");
			IoUtils.closeQuietly(body);
			throw e;
		}
		IoUtils.closeQuietly(body);
		return data;
	}

	public final byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Copies 1024-byte chunks until read returns -1; this method leaves the stream open, and
		// closing is up to getData.
		while ((length = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, length);
		}
		outputStream.flush();
		return outputStream.toByteArray();
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccessful() {
		// Only 2xx counts, so 204 is a success and 304 is not.
		return statusCode >= 200 && statusCode < 300;
	}
}
